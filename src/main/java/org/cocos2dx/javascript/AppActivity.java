/*
 * Game activity: after the engine's own setup it hands itself to the GameUtils singleton, loads
 * the Umeng remote-config defaults, starts that config, and only then asks GameUtils to read its
 * config. It also exposes two device identifiers as strings that are never null.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.umeng.cconfig.UMRemoteConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameUtils.getInstance().init(this);
        // 离线时远程配置从这里的默认值取值
        UMRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        UMRemoteConfig.getInstance().init(this);
        // This runs after both UMRemoteConfig calls so the values it reads already include the XML
        // defaults. GameUtilsTest checks the line this logs at startup against those defaults.
        GameUtils.getInstance().initConfig();
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE: GameUtils compares it with "".
     */
    public String getIMEI2() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            // A null IMEI maps to "" as well, so callers see a single value meaning no IMEI.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getAndroidId2() {
        // Reading ANDROID_ID needs no runtime permission; an absent setting gives null, which the
        // next line turns into "".
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
