package sow.ay;

import android.view.View;
import android.widget.TextView;

import com.brivatix.R;

/**
 * "Give up the task?" confirmation, shown after the user chose to abort a CPI task.
 */
public class IBeylaIdHelper extends forceInitBeylaId {

    public TextView title;
    public TextView cancel;
    public TextView confirm;

    public static IBeylaIdHelper getStringConfig_3() {
        return new IBeylaIdHelper();
    }

    @Override
    public int forceInitBeylaId() {
        return R.layout.offerwall_cpi_abort_confirm_dialog;
    }

    @Override
    public void forceInitBeylaId(View root) {
        title = root.findViewById(R.id.tv_abort_title);
        cancel = root.findViewById(R.id.tv_abort_cancel);
        confirm = root.findViewById(R.id.tv_abort_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        getStringConfig();
    }

    @Override
    public void getStringConfig() {
        setCancelable(true);
    }

    @Override
    public void ICloudConfigListener() {
        if (getBooleanConfig_3 == null) {
            getLongConfig();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_abort_confirm) {
            setConfig(true);
        } else if (v.getId() == R.id.tv_abort_cancel) {
            setConfig(false);
        }
    }

    @Override
    public void setConfig(boolean confirmed) {
        if (confirmed && getBooleanConfig_3 != null) {
            String pkg = getBooleanConfig_3.getLongConfig;
            if (pkg != null && pkg.length() > 0) {
                sow.bw.newInstance.getBeylaId(pkg + "_remove", true);
            }
            sow.l.EventReporter.reportCpiDetail("event_click", "abort", getBooleanConfig_3.getBeylaId,
                    getBooleanConfig_3.getIntConfig, "abort", getBooleanConfig_3.getBooleanConfig, "true", pkg);
        }
        getLongConfig();
    }
}
