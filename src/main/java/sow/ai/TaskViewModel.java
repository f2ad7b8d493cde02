/*
 * Keeps two lists of offer-wall tasks, a personal list and an auto-open (AO) list, each exposed
 * through a MediatorLiveData and saved by Java serialization to its own file in the app files
 * directory. Methods that change a list first read it back from disk, and that read also prunes
 * entries that are flagged, expired or done according to CpiTaskStateStore, OfferwallStateStore
 * and package checks. They then publish the result with setValue and write it back. Writes of the
 * personal list are limited to one per 500 ms through lastMyTasksSaveTime. The mark methods only
 * change objects already held in the LiveData values, leaving saving to saveMyTasks or
 * saveAutoOpenTasks.
 */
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

import sow.bw.CpiTaskStateStore;
import sow.bw.OfferwallStateStore;
import sow.bw.CpiTaskCompletion;
import sow.by.PackageUtils;

public class TaskViewModel extends ViewModel {

    /**
     * 我的任务
     */
    public final MediatorLiveData<List<getIntConfig.ICloudConfigListener>> myTasks;

    /**
     * AO 任务
     */
    public final MediatorLiveData<List<getIntConfig.ICloudConfigListener>> autoOpenTasks;

    /**
     * 上次保存我的任务的时间
     */
    public long lastMyTasksSaveTime;

    /**
     * Both LiveData start with no value, so getValue returns null until a read, add, update or
     * reload method publishes a list, and the mark methods return false until then. A zero
     * lastMyTasksSaveTime means the first writeMyTasks call is never throttled.
     */
    public TaskViewModel() {
        new MutableLiveData<>();
        myTasks = new MediatorLiveData<>();
        autoOpenTasks = new MediatorLiveData<>();
        lastMyTasksSaveTime = 0L;
    }

    /**
     * 获取我的任务：
     *
     * @return 我的任务
     */
    public MediatorLiveData<List<getIntConfig.ICloudConfigListener>> getMyTasks() {
        return myTasks;
    }

    /**
     * 获取 AO 任务：
     *
     * @return AO 任务
     */
    public MediatorLiveData<List<getIntConfig.ICloudConfigListener>> getAutoOpenTasks() {
        return autoOpenTasks;
    }

    /**
     * 添加一个新任务：
     *
     * @param task task
     */
    public void addMyTask(getIntConfig.ICloudConfigListener task) {
        // Type 52 tasks are never stored in the personal list; addAutoOpenTask skips the same
        // type, and readMyTasks exempts it from the finish check.
        if (task.getTaskType() == 52) {
            return;
        }
        // Starts from the pruned list on disk, not the LiveData value, so in-memory marks that
        // were never saved are replaced by the stored objects.
        List<getIntConfig.ICloudConfigListener> tasks = readMyTasks();
        if (tasks.isEmpty()) {
            tasks.add(task);
        } else {
            // A task whose id is already present leaves the list, the LiveData and the file
            // unchanged.
            for (int i = 0; i < tasks.size(); i++) {
                // 已存在相同任务时不再添加
                if (tasks.get(i).getTaskId() == task.getTaskId()) {
                    return;
                }
            }
            // Newest goes first: with stored ids [7, 3], adding 9 gives [9, 7, 3].
            tasks.add(0, task);
        }
        myTasks.setValue(tasks);
        // The reset is needed because readMyTasks may have just called writeMyTasks to store its
        // pruning, which would put this write inside the 500 ms window and skip it.
        lastMyTasksSaveTime = 0L; // 任务有增删时总要保存，不受 500ms 限制
        writeMyTasks(tasks);
    }

    /**
     * 保存我的任务：
     */
    public void saveMyTasks() {
        // A null LiveData value is written as an empty list, clearing the saved tasks, and the
        // call is still subject to the 500 ms throttle.
        writeMyTasks(getMyTasks().getValue());
    }

    /**
     * 保存 AO 任务：
     */
    public void saveAutoOpenTasks() {
        // Unlike the personal list, AO saves are not throttled, and a null value also becomes an
        // empty list on disk.
        writeAutoOpenTasks(getAutoOpenTasks().getValue());
    }

    /**
     * 添加 AO 任务：
     *
     * @param newTask task
     * @param time time
     * @param extraTime time
     */
    public void addAutoOpenTask(getIntConfig.ICloudConfigListener newTask, long time, long extraTime) {
        if (newTask.getTaskType() == 52) {
            return;
        }
        // The read has already dropped removed, done and expired AO tasks and may have rewritten
        // the file.
        List<getIntConfig.ICloudConfigListener> tasks = readAutoOpenTasks();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        if (!tasks.isEmpty()) {
            // When the id matches, only the stamps of the stored task change, and the whole read
            // list is published without the one-day filter below.
            for (getIntConfig.ICloudConfigListener task : tasks) {
                // 已存在相同任务时只更新时间
                if (task.getTaskId() == newTask.getTaskId()) {
                    updateExistingAutoOpenTask(task, tasks, time, extraTime);
                    return;
                }
            }
            // 只保留一天内的任务
            for (getIntConfig.ICloudConfigListener task : tasks) {
                // 86,400,000 ms is 24 hours. A task stamped 25 hours ago gives 90,000,000 >
                // 86,400,000 and is dropped, while zero stamps never expire here.
                if (task.hasConfig != 0L && System.currentTimeMillis() - task.hasConfig > 86400000L) {
                    continue;
                }
                if (task.getStringConfig_2 != 0L && System.currentTimeMillis() - task.getStringConfig_2 > 86400000L) {
                    continue;
                }
                result.add(task);
            }
            // A nonzero time always overwrites. A zero time leaves an existing stamp alone and
            // only rewrites a stamp that is already zero.
            if (newTask.getStringConfig_2 == 0L || time != 0L) {
                newTask.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                newTask.IBeylaIdHelper_3 = extraTime;
            }
        } else {
            if (time != 0L) {
                newTask.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                newTask.IBeylaIdHelper_3 = extraTime;
            }
            tasks.add(newTask);
        }
        // The new task is always appended after the surviving older ones; when the stored list was
        // empty, result holds only newTask.
        result.add(newTask);
        autoOpenTasks.setValue(result);
        writeAutoOpenTasks(result);
    }

    /**
     * 更新 AO 任务：
     *
     * @param updatedTask task
     * @param time time
     * @param extraTime time
     */
    public void updateAutoOpenTask(getIntConfig.ICloudConfigListener updatedTask, long time, long extraTime) {
        List<getIntConfig.ICloudConfigListener> tasks = readAutoOpenTasks();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        // Every task with the matching id is updated, not just the first, and zero arguments leave
        // its fields alone. The others are copied in order, with no age filter, and an empty read
        // publishes and writes an empty list.
        if (tasks.size() > 0) {
            for (getIntConfig.ICloudConfigListener task : tasks) {
                if (task.getTaskId() == updatedTask.getTaskId()) {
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
        autoOpenTasks.setValue(result);
        writeAutoOpenTasks(result);
    }

    /**
     * 按包名更新 AO 任务并上报：
     *
     * @param packageName package name
     * @param time time
     */
    public void updateAutoOpenTasksOfPackage(String packageName, long time) {
        List<getIntConfig.ICloudConfigListener> tasks = readAutoOpenTasks();
        List<getIntConfig.ICloudConfigListener> result = new ArrayList<>();
        if (tasks.size() > 0) {
            for (getIntConfig.ICloudConfigListener task : tasks) {
                // Null tasks and tasks without an offer pass through unchanged. packageName must
                // be non-null because equals is called on it.
                if (task != null && task.getOffer() != null && packageName.equals(task.getPackageName())) {
                    if (time != 0L) {
                        // Setting hasConfig here makes the task's 24-hour age in addAutoOpenTask
                        // count from time.
                        task.IBeylaIdHelper_3 = time;
                        task.hasConfig = time;
                    }
                    // The status is uploaded for each matching task, even when time is 0 and no
                    // field changes.
                    sow.s.CpiTaskStatusUploader.uploadStatus(task.getTaskId() + "",
                            "install_cpi");
                }
                result.add(task);
            }
        }
        autoOpenTasks.setValue(result);
        writeAutoOpenTasks(result);
    }

    /**
     * 按 id 删除我的任务：
     *
     * @param id task id
     */
    public void removeMyTask(int id) {
        List<getIntConfig.ICloudConfigListener> tasks = readMyTasks();
        // Walking backwards keeps remove(i) from shifting elements not yet visited, so every entry
        // with that id is removed.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).getTaskId() == id) {
                tasks.remove(i);
            }
        }
        myTasks.setValue(tasks);
        // Same reason as in addMyTask: the read may just have saved its pruning.
        lastMyTasksSaveTime = 0L; // 任务有增删时总要保存，不受 500ms 限制
        writeMyTasks(tasks);
    }

    /**
     * 标记全部我的任务：
     */
    public void reloadAndMarkMyTasks() {
        List<getIntConfig.ICloudConfigListener> tasks = readMyTasks();
        for (int i = 0; i < tasks.size(); i++) {
            // The flag is set on every stored task and published, but not written; it stays in
            // memory until saveMyTasks runs.
            tasks.get(i).setConfig_3 = true;
        }
        myTasks.setValue(tasks);
    }

    /**
     * 重载 AO 任务：
     */
    public void reloadAutoOpenTasks() {
        List<getIntConfig.ICloudConfigListener> tasks = readAutoOpenTasks();
        // Publishing the read result also shows any pruning, which readAutoOpenTasks has already
        // saved.
        autoOpenTasks.setValue(tasks);
    }

    /**
     * 标记我的任务：
     *
     * @param freshTask task
     * @return 是否找到该任务
     */
    public boolean markMyTask(getIntConfig.ICloudConfigListener freshTask) {
        // Works only on the current LiveData value. Without setValue, observers are not notified,
        // and nothing is written until saveMyTasks.
        List<getIntConfig.ICloudConfigListener> tasks = myTasks.getValue();
        if (tasks == null) {
            return false;
        }
        for (int i = 0; i < tasks.size(); i++) {
            getIntConfig.ICloudConfigListener task = tasks.get(i);
            if (task.getTaskId() == freshTask.getTaskId()) {
                task.setConfig_3 = true;
                // Only the first task with that id takes these values; a copied getLongConfig then
                // decides expiry on later reads, once saved.
                task.forceInitBeylaId = freshTask.forceInitBeylaId;
                task.getLongConfig = freshTask.getLongConfig;
                return true;
            }
        }
        return false;
    }

    /**
     * 标记 AO 任务：
     *
     * @param freshTask task
     * @return 是否找到该任务
     */
    public boolean markAutoOpenTask(getIntConfig.ICloudConfigListener freshTask) {
        // Same as markMyTask, applied to the AO LiveData value, with no notify and no write.
        List<getIntConfig.ICloudConfigListener> tasks = autoOpenTasks.getValue();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                getIntConfig.ICloudConfigListener task = tasks.get(i);
                if (task.getTaskId() == freshTask.getTaskId()) {
                    task.setConfig_3 = true;
                    task.forceInitBeylaId = freshTask.forceInitBeylaId;
                    task.getLongConfig = freshTask.getLongConfig;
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
    public List<getIntConfig.ICloudConfigListener> readAutoOpenTasks() {
        // The same file name is used by writeAutoOpenTasks, so both must change together.
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_ao_tasks.dat");
        FileInputStream in = null;
        ObjectInputStream stream = null;
        List<getIntConfig.ICloudConfigListener> list = null;
        try {
            // A missing file, corrupt data or a class mismatch all land in the catch; list stays
            // null and a new empty list is returned.
            stream = new ObjectInputStream(in = new FileInputStream(file));
            list = (List<getIntConfig.ICloudConfigListener>) stream.readObject();
        } catch (Exception e) {
            Logger.d("TaskViewModel", "#readAutoOpenTask exception =" + e.getMessage());
        } finally {
            if (stream != null) {
                sow.bw.CloseUtils.closeQuietly(stream);
            }
            sow.bw.CloseUtils.closeQuietly(in);
        }
        if (list != null) {
            boolean changed = false;
            // now is in seconds for the getIntConfig check, while getLongConfig is compared in
            // milliseconds.
            long now = System.currentTimeMillis() / 1000L;
            Iterator<getIntConfig.ICloudConfigListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                getIntConfig.ICloudConfigListener task = iterator.next();
                // Null entries and entries without an offer are kept, not removed.
                if (task == null || task.getOffer() == null) {
                    continue;
                }
                // The task is removed if its package has the _remove flag, is done in
                // OfferwallStateStore, getIntConfig is positive and before now, getLongConfig is
                // positive and past, or its state is -4, which readMyTasks sets when a task
                // finishes.
                if (CpiTaskStateStore.getFlag(task.getPackageName() + "_remove")
                        || OfferwallStateStore.isTaskDone(task.getPackageName())
                        || (task.getIntConfig > 0L && task.getIntConfig < now)
                        || (task.getLongConfig > 0L && System.currentTimeMillis() > task.getLongConfig)
                        || CpiTaskStateStore.getTaskState(task.getPackageName()) == -4) {
                    iterator.remove();
                    changed = true;
                }
            }
            // The file is rewritten only when something was removed, so a plain read leaves it
            // untouched.
            if (changed) {
                writeAutoOpenTasks(list);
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
    public void onTaskRemoved(String packageName, String target) {
    }

    /**
     * 更新已存在的 AO 任务并保存：
     *
     * @param task task
     * @param list tasks
     * @param time time
     * @param extraTime time
     */
    public final void updateExistingAutoOpenTask(getIntConfig.ICloudConfigListener task,
            List<getIntConfig.ICloudConfigListener> list, long time, long extraTime) {
        // In addAutoOpenTask, task is an element of list, so changing its fields shows in what is
        // published and written. Any exception is swallowed, which can leave stamps changed but
        // not saved.
        try {
            if (time != 0L) {
                task.getStringConfig_2 = time;
            }
            if (extraTime != 0L) {
                task.IBeylaIdHelper_3 = extraTime;
            }
            autoOpenTasks.setValue(list);
            writeAutoOpenTasks(list);
        } catch (Exception e) {
            // 出错时放弃更新
        }
    }

    /**
     * 保存 AO 任务：
     *
     * @param list tasks
     */
    public final void writeAutoOpenTasks(List<getIntConfig.ICloudConfigListener> list) {
        // A null list is stored as empty, replacing whatever was saved before.
        if (list == null) {
            list = new ArrayList<>();
        }
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_ao_tasks.dat");
        ObjectOutputStream stream = null;
        try {
            // FileOutputStream truncates the file, so the whole list replaces the old content. A
            // failure is only printed, and callers are not told.
            stream = new ObjectOutputStream(new FileOutputStream(file));
            stream.writeObject(list);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                sow.bw.CloseUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * 保存我的任务，500ms 内重复调用会被忽略：
     *
     * @param list tasks
     */
    public final void writeMyTasks(List<getIntConfig.ICloudConfigListener> list) {
        // With a last save at 10,000 ms, a call at 10,300 gives 300 < 500 and returns without
        // writing, even if the list differs; a call at 10,600 writes.
        if (System.currentTimeMillis() - lastMyTasksSaveTime < 500L) {
            return;
        }
        // The stamp is set before writing, so a failed write still blocks saves for the next 500
        // ms.
        lastMyTasksSaveTime = System.currentTimeMillis();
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
                sow.bw.CloseUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * 读取我的任务，并清理不必要的任务：
     *
     * @return 我的任务
     */
    @SuppressWarnings("unchecked")
    public final List<getIntConfig.ICloudConfigListener> readMyTasks() {
        File file = new File(AppContextHolder.getContext().getFilesDir(), "offer_wall_my_tasks.dat");
        FileInputStream in = null;
        ObjectInputStream stream = null;
        List<getIntConfig.ICloudConfigListener> list = null;
        try {
            // Failures behave as in readAutoOpenTasks: the exception is logged and an empty list
            // is returned.
            stream = new ObjectInputStream(in = new FileInputStream(file));
            list = (List<getIntConfig.ICloudConfigListener>) stream.readObject();
        } catch (Exception e) {
            Logger.d("TaskViewModel", "#readMyTask exception =" + e.getMessage());
        } finally {
            if (stream != null) {
                sow.bw.CloseUtils.closeQuietly(stream);
            }
            sow.bw.CloseUtils.closeQuietly(in);
        }
        if (list != null) {
            boolean changed = false;
            // As in readAutoOpenTasks, getIntConfig is compared in seconds and getLongConfig in
            // milliseconds.
            long now = System.currentTimeMillis() / 1000L;
            Iterator<getIntConfig.ICloudConfigListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                getIntConfig.ICloudConfigListener task = iterator.next();
                if (task == null || task.getOffer() == null) {
                    continue;
                }
                String packageName = task.getPackageName();
                String target = task.getTarget();
                // An empty package name is removed without calling onTaskRemoved and without
                // setting changed.
                if (TextUtils.isEmpty(packageName)) {
                    iterator.remove();
                    continue;
                }
                boolean remove;
                if (CpiTaskStateStore.getFlag(packageName + "_remove")) {
                    remove = true;
                } else if (task.getIntConfig > 0L && task.getIntConfig < now) {
                    remove = true;
                } else if (task.getLongConfig == -2L
                        && PackageUtils.isInstalled(AppContextHolder.getContext(), packageName)) {
                    remove = true;
                } else if (task.getLongConfig > 0L && System.currentTimeMillis() > task.getLongConfig) {
                    remove = true;
                } else if (task.getTaskType() != 52
                        && CpiTaskCompletion.isTaskFinished(packageName, CpiTaskStateStore.getTaskState(packageName))) {
                    CpiTaskStateStore.setTaskState(packageName, -4);
                    remove = true;
                } else {
                    remove = CpiTaskStateStore.getTaskState(packageName) == -4;
                }
                if (remove) {
                    changed = true;
                    // Runs for each task pruned by the checks above, before it is removed from the
                    // list; the method body is empty in this class.
                    onTaskRemoved(packageName, target);
                    iterator.remove();
                }
            }
            if (changed) {
                // The rewrite goes through the 500 ms throttle and is skipped after a recent save.
                // The pruned entries then stay on disk until a later read prunes them again.
                writeMyTasks(list);
            }
            return list;
        }
        list = new ArrayList<>();
        return list;
    }
}
