package sow.ai;

import sow.h.Logger;

import sow.l.AppContextHolder;

import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sow.bw.newInstance;
import sow.bw.onDestroy;
import sow.bw.onViewCreated;
import sow.by.PackageUtils;

public class onSpecialEvent extends ViewModel {

    /**
     * 我的任务
     */
    public final MediatorLiveData<List<getIntConfig.ICloudConfigListener>> ICloudConfigListener;

    /**
     * AO 任务
     */
    public final MediatorLiveData<List<getIntConfig.ICloudConfigListener>> IBeylaIdHelper;

    /**
     * 上次保存我的任务的时间
     */
    public long forceInitBeylaId;

    public onSpecialEvent() {
        new MutableLiveData<>();
        ICloudConfigListener = new MediatorLiveData<>();
        IBeylaIdHelper = new MediatorLiveData<>();
        forceInitBeylaId = 0L;
    }

    /**
     * 获取我的任务：
     *
     * @return 我的任务
     */
    public MediatorLiveData<List<getIntConfig.ICloudConfigListener>> setConfig() {
        return ICloudConfigListener;
    }

    /**
     * 获取 AO 任务：
     *
     * @return AO 任务
     */
    public MediatorLiveData<List<getIntConfig.ICloudConfigListener>> IBeylaIdHelper() {
        return IBeylaIdHelper;
    }

    /**
     * 添加一个新任务：
     *
     * @param listener task
     */
    public void forceInitBeylaId(getIntConfig.ICloudConfigListener listener) {
        if (listener.hasConfig() == 52) {
            return;
        }
        List<getIntConfig.ICloudConfigListener> tasks = getIntConfig();
        if (tasks.isEmpty()) {
            tasks.add(listener);
        } else {
            for (int i = 0; i < tasks.size(); i++) {
                // 已存在相同任务时不再添加
                if (tasks.get(i).onHighRandomEvent() == listener.onHighRandomEvent()) {
                    return;
                }
            }
            tasks.add(0, listener);
        }
        ICloudConfigListener.setValue(tasks);
        forceInitBeylaId = 0L; // 任务有增删时总要保存，不受 500ms 限制
        ICloudConfigListener(tasks);
    }

    /**
     * 保存我的任务：
     */
    public void forceInitBeylaId() {
        ICloudConfigListener(setConfig().getValue());
    }

    /**
     * 保存 AO 任务：
     */
    public void getBeylaId() {
        setConfig(IBeylaIdHelper().getValue());
    }

    /**
     * 添加 AO 任务：
     *
     * @param listener task
     * @param time time
     * @param extraTime time
     */
    public void getBeylaId(getIntConfig.ICloudConfigListener listener, long time, long extraTime) {
        if (listener.hasConfig() == 52) {
            return;
        }
        List<getIntConfig.ICloudConfigListener> tasks = getBooleanConfig();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        if (!tasks.isEmpty()) {
            for (getIntConfig.ICloudConfigListener task : tasks) {
                // 已存在相同任务时只更新时间
                if (task.onHighRandomEvent() == listener.onHighRandomEvent()) {
                    ICloudConfigListener(task, tasks, time, extraTime);
                    return;
                }
            }
            // 只保留一天内的任务
            for (getIntConfig.ICloudConfigListener task : tasks) {
                if (task.hasConfig != 0L && System.currentTimeMillis() - task.hasConfig > 86400000L) {
                    continue;
                }
                if (task.getStringConfig_2 != 0L && System.currentTimeMillis() - task.getStringConfig_2 > 86400000L) {
                    continue;
                }
                result.add(task);
            }
            if (listener.getStringConfig_2 == 0L || time != 0L) {
                listener.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                listener.IBeylaIdHelper_3 = extraTime;
            }
        } else {
            if (time != 0L) {
                listener.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                listener.IBeylaIdHelper_3 = extraTime;
            }
            tasks.add(listener);
        }
        result.add(listener);
        IBeylaIdHelper.setValue(result);
        setConfig(result);
    }

    /**
     * 更新 AO 任务：
     *
     * @param listener task
     * @param time time
     * @param extraTime time
     */
    public void IBeylaIdHelper(getIntConfig.ICloudConfigListener listener, long time, long extraTime) {
        List<getIntConfig.ICloudConfigListener> tasks = getBooleanConfig();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        if (tasks.size() > 0) {
            for (getIntConfig.ICloudConfigListener task : tasks) {
                if (task.onHighRandomEvent() == listener.onHighRandomEvent()) {
                    if (time != 0L) {
                        task.getStringConfig_2 = time;
                    }
                    if (extraTime != 0L) {
                        task.IBeylaIdHelper_3 = extraTime;
                    }
                }
                result.add(task);
            }
        }
        IBeylaIdHelper.setValue(result);
        setConfig(result);
    }

    /**
     * 按包名更新 AO 任务并上报：
     *
     * @param packageName package name
     * @param time time
     */
    public void ICloudConfigListener(String packageName, long time) {
        List<getIntConfig.ICloudConfigListener> tasks = getBooleanConfig();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        if (tasks.size() > 0) {
            for (getIntConfig.ICloudConfigListener task : tasks) {
                if (task != null && task.IBeylaIdHelper() != null && packageName.equals(task.OfflineNetGuideActivity())) {
                    if (time != 0L) {
                        task.IBeylaIdHelper_3 = time;
                        task.hasConfig = time;
                    }
                    sow.s.getBooleanConfig.ICloudConfigListener(task.onHighRandomEvent() + "",
                            "install_cpi");
                }
                result.add(task);
            }
        }
        IBeylaIdHelper.setValue(result);
        setConfig(result);
    }

    /**
     * 按 id 删除我的任务：
     *
     * @param id task id
     */
    public void ICloudConfigListener(int id) {
        List<getIntConfig.ICloudConfigListener> tasks = getIntConfig();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).onHighRandomEvent() == id) {
                tasks.remove(i);
            }
        }
        ICloudConfigListener.setValue(tasks);
        forceInitBeylaId = 0L; // 任务有增删时总要保存，不受 500ms 限制
        ICloudConfigListener(tasks);
    }

    /**
     * 标记全部我的任务：
     */
    public void ICloudConfigListener() {
        List<getIntConfig.ICloudConfigListener> tasks = getIntConfig();
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setConfig_3 = true;
        }
        ICloudConfigListener.setValue(tasks);
    }

    /**
     * 重载 AO 任务：
     */
    public void getStringConfig() {
        List<getIntConfig.ICloudConfigListener> tasks = getBooleanConfig();
        IBeylaIdHelper.setValue(tasks);
    }

    /**
     * 标记我的任务：
     *
     * @param listener task
     * @return 是否找到该任务
     */
    public boolean setConfig(getIntConfig.ICloudConfigListener listener) {
        List<getIntConfig.ICloudConfigListener> tasks = ICloudConfigListener.getValue();
        if (tasks == null) {
            return false;
        }
        for (int i = 0; i < tasks.size(); i++) {
            getIntConfig.ICloudConfigListener task = tasks.get(i);
            if (task.onHighRandomEvent() == listener.onHighRandomEvent()) {
                task.setConfig_3 = true;
                task.forceInitBeylaId = listener.forceInitBeylaId;
                task.getLongConfig = listener.getLongConfig;
                return true;
            }
        }
        return false;
    }

    /**
     * 标记 AO 任务：
     *
     * @param listener task
     * @return 是否找到该任务
     */
    public boolean ICloudConfigListener(getIntConfig.ICloudConfigListener listener) {
        List<getIntConfig.ICloudConfigListener> tasks = IBeylaIdHelper.getValue();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                getIntConfig.ICloudConfigListener task = tasks.get(i);
                if (task.onHighRandomEvent() == listener.onHighRandomEvent()) {
                    task.setConfig_3 = true;
                    task.forceInitBeylaId = listener.forceInitBeylaId;
                    task.getLongConfig = listener.getLongConfig;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取 AO 任务，并清理不必要的 AO 任务：
     *
     * @return AO 任务
     */
    @SuppressWarnings("unchecked")
    public List<getIntConfig.ICloudConfigListener> getBooleanConfig() {
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_ao_tasks.dat");
        FileInputStream in = null;
        ObjectInputStream stream = null;
        List<getIntConfig.ICloudConfigListener> list = null;
        try {
            stream = new ObjectInputStream(in = new FileInputStream(file));
            list = (List<getIntConfig.ICloudConfigListener>) stream.readObject();
        } catch (Exception e) {
            Logger.d("TaskViewModel", "#readAutoOpenTask exception =" + e.getMessage());
        } finally {
            if (stream != null) {
                sow.bw.getIntConfig.setConfig(stream);
            }
            sow.bw.getIntConfig.setConfig(in);
        }
        if (list != null) {
            boolean changed = false;
            long now = System.currentTimeMillis() / 1000L;
            Iterator<getIntConfig.ICloudConfigListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                getIntConfig.ICloudConfigListener task = iterator.next();
                if (task == null || task.IBeylaIdHelper() == null) {
                    continue;
                }
                if (newInstance.forceInitBeylaId(task.OfflineNetGuideActivity() + "_remove")
                        || onDestroy.IBeylaIdHelper(task.OfflineNetGuideActivity())
                        || (task.getIntConfig > 0L && task.getIntConfig < now)
                        || (task.getLongConfig > 0L && System.currentTimeMillis() > task.getLongConfig)
                        || newInstance.IBeylaIdHelper(task.OfflineNetGuideActivity()) == -4) {
                    iterator.remove();
                    changed = true;
                }
            }
            if (changed) {
                setConfig(list);
            }
            return list;
        }
        list = new ArrayList<>();
        return list;
    }

    /**
     * 任务移除回调：
     *
     * @param packageName package name
     * @param target target
     */
    public void forceInitBeylaId(String packageName, String target) {
    }

    /**
     * 更新已存在的 AO 任务并保存：
     *
     * @param listener task
     * @param list tasks
     * @param time time
     * @param extraTime time
     */
    public final void ICloudConfigListener(getIntConfig.ICloudConfigListener listener,
            List<getIntConfig.ICloudConfigListener> list, long time, long extraTime) {
        try {
            if (time != 0L) {
                listener.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                listener.IBeylaIdHelper_3 = extraTime;
            }
            IBeylaIdHelper.setValue(list);
            setConfig(list);
        } catch (Exception e) {
            // 出错时放弃更新
        }
    }

    /**
     * 保存 AO 任务：
     *
     * @param list tasks
     */
    public final void setConfig(List<getIntConfig.ICloudConfigListener> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_ao_tasks.dat");
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(new FileOutputStream(file));
            stream.writeObject(list);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                sow.bw.getIntConfig.setConfig(stream);
            }
        }
    }

    /**
     * 保存我的任务，500ms 内重复调用会被忽略：
     *
     * @param list tasks
     */
    public final void ICloudConfigListener(List<getIntConfig.ICloudConfigListener> list) {
        if (System.currentTimeMillis() - forceInitBeylaId < 500L) {
            return;
        }
        forceInitBeylaId = System.currentTimeMillis();
        if (list == null) {
            list = new ArrayList<>();
        }
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_my_tasks.dat");
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(new FileOutputStream(file));
            stream.writeObject(list);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                sow.bw.getIntConfig.setConfig(stream);
            }
        }
    }

    /**
     * 读取我的任务，并清理不必要的任务：
     *
     * @return 我的任务
     */
    @SuppressWarnings("unchecked")
    public final List<getIntConfig.ICloudConfigListener> getIntConfig() {
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_my_tasks.dat");
        FileInputStream in = null;
        ObjectInputStream stream = null;
        List<getIntConfig.ICloudConfigListener> list = null;
        try {
            stream = new ObjectInputStream(in = new FileInputStream(file));
            list = (List<getIntConfig.ICloudConfigListener>) stream.readObject();
        } catch (Exception e) {
            Logger.d("TaskViewModel", "#readMyTask exception =" + e.getMessage());
        } finally {
            if (stream != null) {
                sow.bw.getIntConfig.setConfig(stream);
            }
            sow.bw.getIntConfig.setConfig(in);
        }
        if (list != null) {
            boolean changed = false;
            long now = System.currentTimeMillis() / 1000L;
            Iterator<getIntConfig.ICloudConfigListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                getIntConfig.ICloudConfigListener task = iterator.next();
                if (task == null || task.IBeylaIdHelper() == null) {
                    continue;
                }
                String packageName = task.OfflineNetGuideActivity();
                String target = task.NetWorkChangReceiver();
                if (TextUtils.isEmpty(packageName)) {
                    iterator.remove();
                    continue;
                }
                boolean remove;
                if (newInstance.forceInitBeylaId(packageName + "_remove")) {
                    remove = true;
                } else if (task.getIntConfig > 0L && task.getIntConfig < now) {
                    remove = true;
                } else if (task.getLongConfig == -2L
                        && PackageUtils.isInstalled(AppContextHolder.getContext(), packageName)) {
                    remove = true;
                } else if (task.getLongConfig > 0L && System.currentTimeMillis() > task.getLongConfig) {
                    remove = true;
                } else if (task.hasConfig() != 52
                        && onViewCreated.ICloudConfigListener(packageName, newInstance.IBeylaIdHelper(packageName))) {
                    newInstance.ICloudConfigListener(packageName, -4);
                    remove = true;
                } else {
                    remove = newInstance.IBeylaIdHelper(packageName) == -4;
                }
                if (remove) {
                    changed = true;
                    forceInitBeylaId(packageName, target);
                    iterator.remove();
                }
            }
            if (changed) {
                ICloudConfigListener(list);
            }
            return list;
        }
        list = new ArrayList<>();
        return list;
    }
}
