/*
 * Classifies the device's ROM by reading vendor keys from the system build.prop file, and on one
 * branch fetches a device validation token from a system content provider. The static initializer
 * runs detectRom once when the class loads. detectRom tests vendor marker keys in a fixed priority
 * order, picks a ROM enum constant, and fills that constant's version fields by running a regex
 * over the matching property. When the ROM.MIUI branch is taken, it also calls fetchMiuiToken and
 * stores the result in deviceToken. Version data lives on the enum constants themselves, so it is
 * process-wide state shared by every caller.
 */
package com.meltezo.adsdkgroup.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import core.AppContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OSUtils {
    /**
     * Set only by detectRom's ROM.MIUI branch during class initialization. On every other path it
     * keeps its default null. On that branch it holds "" when the token can't be read.
     */
    public static String deviceToken;

    /**
     * Closes without throwing: a null argument is ignored, and an IOException from close is
     * printed rather than rethrown. That lets a finally block call it even when the stream never
     * opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks a system content provider for a validation token and pulls the "token" field out of the
     * JSON string carried in the reply's "device_token_json" extra. Each failure path yields "":
     * an API level below 17, no provider, a null reply, or an exception caught below. A missing
     * extra, for example, makes the JSONObject constructor throw.
     */
    public static String fetchMiuiToken() {
        if (Build.VERSION.SDK_INT < 17) {
            return "";
        } else {
            String token = "";
            // The context is read outside the try, so anything thrown here reaches the caller.
            // detectRom catches only IOException, so such an error would escape the static
            // initializer as an ExceptionInInitializerError.
            ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();

            try {
                ContentProviderClient client = contentResolver.acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
                if (client == null) {
                    return "";
                }

                // Calls the provider method by name with an empty arg and empty extras. The reply
                // Bundle is expected to carry the JSON string.
                Bundle bundle = client.call("getDeviceValidationToken", "", new Bundle());
                if (bundle == null) {
                    return "";
                }

                String tokenJson = bundle.getString("device_token_json");
                // token is assigned only after both the extra and the JSON field are read. Any
                // throw here leaves it at "".
                token = (new JSONObject(tokenJson)).getString("token");
                // ContentProviderClient.close() exists from API 24, where release() is deprecated,
                // so the call is chosen by SDK level.
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return token;
        }
    }

    /**
     * Returns the detected ROM constant, or ROM.Other when build.prop can't be read or no marker
     * matches. The nested negative checks form a priority chain: a branch is reached only when
     * every earlier vendor's keys are absent. A file carrying both ro.miui.* and
     * ro.build.version.emui keys is therefore classified as MIUI. A return from inside the try
     * still runs the finally that closes the stream.
     */
    private static OSUtils.ROM detectRom() {
        OSUtils.ROM rom = OSUtils.ROM.Other;
        FileInputStream stream = null;

        try {
            // Labelled block: break detect skips all remaining branches and falls through to
            // return rom. The vendor branches below set rom and its version before breaking.
            detect: {
                Properties properties = new Properties();
                // Reads build.prop from the system root directory. If the file is missing, the
                // FileNotFoundException is an IOException, so it is caught below and rom stays
                // Other.
                stream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(stream);
                // Each nesting level tests one vendor's marker keys. The code after an if's
                // closing brace runs when one of its keys is present, so each vendor's handling
                // sits after its block, and the MIUI handling is at the very bottom.
                if (!properties.containsKey("ro.miui.ui.version.name") && !properties.containsKey("ro.miui.ui.version.code")) {
                    if (!properties.containsKey("ro.build.version.emui") && !properties.containsKey("ro.build.hw_emui_api_level") && !properties.containsKey("ro.confg.hw_systemversion")) {
                        if (!properties.containsKey("ro.meizu.setupwizard.flyme") && !properties.containsKey("ro.flyme.published")) {
                            if (!properties.containsKey("ro.oppo.theme.version") && !properties.containsKey("ro.oppo.version") && !properties.containsKey("ro.rom.different.version")) {
                                if (!properties.containsKey("ro.vivo.os.name") && !properties.containsKey("ro.vivo.os.version") && !properties.containsKey("ro.vivo.os.build.display.id")) {
                                    if (!properties.containsKey("ro.letv.release.version") && !properties.containsKey("ro.product.letv_name") && !properties.containsKey("ro.product.letv_model")) {
                                        if (!properties.containsKey("ro.gn.gnromvernumber") && !properties.containsKey("ro.gn.amigo.systemui.support")) {
                                            if (!properties.containsKey("ro.sony.irremote.protocol_type") && !properties.containsKey("ro.sony.fota.encrypteddata")) {
                                                if (!properties.containsKey("ro.yulong.version.release") && !properties.containsKey("ro.yulong.version.tag")) {
                                                    if (!properties.containsKey("htc.build.stage") && !properties.containsKey("ro.htc.bluetooth.sap")) {
                                                        if (!properties.containsKey("ro.lge.swversion") && !properties.containsKey("ro.lge.swversion_short") && !properties.containsKey("ro.lge.factoryversion")) {
                                                            if (!properties.containsKey("ro.lenovo.device") && !properties.containsKey("ro.lenovo.platform") && !properties.containsKey("ro.lenovo.adb")) {
                                                                // Reached only when none of the vendor marker keys
                                                                // exist. Only the first present of
                                                                // ro.build.display.id, ro.build.version.base_os and
                                                                // ro.com.google.clientidbase is consulted, because
                                                                // each ends in break detect. A display id with no
                                                                // known substring therefore yields Other even if
                                                                // base_os would have matched.
                                                                if (properties.containsKey("ro.build.display.id")) {
                                                                    String displayId = properties.getProperty("ro.build.display.id");
                                                                    if (!TextUtils.isEmpty(displayId)) {
                                                                        if (displayId.contains("Flyme")) {
                                                                            return OSUtils.ROM.Flyme;
                                                                        }

                                                                        if (displayId.contains("amigo")) {
                                                                            return OSUtils.ROM.AmigoOS;
                                                                        }
                                                                    }
                                                                    break detect;
                                                                }

                                                                if (properties.containsKey("ro.build.version.base_os")) {
                                                                    String baseOs = properties.getProperty("ro.build.version.base_os");
                                                                    if (!TextUtils.isEmpty(baseOs)) {
                                                                        if (baseOs.contains("OPPOAD")) {
                                                                            return OSUtils.ROM.ColorOS;
                                                                        }

                                                                        if (baseOs.contains("samsung")) {
                                                                            return OSUtils.ROM.SamSung;
                                                                        }
                                                                    }
                                                                    break detect;
                                                                }

                                                                if (properties.containsKey("ro.com.google.clientidbase")) {
                                                                    // The first switch maps the client-id string to an
                                                                    // index, and the second maps the index to a
                                                                    // constant. An unlisted value leaves -1, matches no
                                                                    // case, and reaches break detect with Other. For
                                                                    // example, "android-vivo" gives 2, which returns
                                                                    // ROM.FuntouchOS. The switch gets a non-null string
                                                                    // because Properties stores no null values.
                                                                    byte vendorIndex = -1;
                                                                    String clientIdBase = properties.getProperty("ro.com.google.clientidbase");
                                                                    switch(clientIdBase) {
                                                                        case "android-oppo":
                                                                            vendorIndex = 1;
                                                                            break;
                                                                        case "android-lenovo":
                                                                            vendorIndex = 7;
                                                                            break;
                                                                        case "android-vivo":
                                                                            vendorIndex = 2;
                                                                            break;
                                                                        case "android-coolpad":
                                                                            vendorIndex = 5;
                                                                            break;
                                                                        case "android-gionee":
                                                                            vendorIndex = 8;
                                                                            break;
                                                                        case "android-sonyericsson":
                                                                            vendorIndex = 4;
                                                                            break;
                                                                        case "android-xiaomi":
                                                                            vendorIndex = 0;
                                                                            break;
                                                                        case "android-samsung":
                                                                            vendorIndex = 3;
                                                                            break;
                                                                        case "android-htc-rev":
                                                                            vendorIndex = 6;
                                                                            break;
                                                                    }

                                                                    switch(vendorIndex) {
                                                                        case 0:
                                                                            return OSUtils.ROM.MIUI;
                                                                        case 1:
                                                                            return OSUtils.ROM.ColorOS;
                                                                        case 2:
                                                                            return OSUtils.ROM.FuntouchOS;
                                                                        case 3:
                                                                            return OSUtils.ROM.SamSung;
                                                                        case 4:
                                                                            return OSUtils.ROM.Sony;
                                                                        case 5:
                                                                            return OSUtils.ROM.YuLong;
                                                                        case 6:
                                                                            return OSUtils.ROM.Sense;
                                                                        case 7:
                                                                            return OSUtils.ROM.Lenovo;
                                                                        case 8:
                                                                            return OSUtils.ROM.AmigoOS;
                                                                    }
                                                                }
                                                                break detect;
                                                            }

                                                            return OSUtils.ROM.Lenovo;
                                                        }

                                                        return OSUtils.ROM.LG;
                                                    }

                                                    return OSUtils.ROM.Sense;
                                                }

                                                return OSUtils.ROM.YuLong;
                                            }

                                            return OSUtils.ROM.Sony;
                                        }

                                        // Branch for the ro.gn.* markers. The version comes from
                                        // the display id: "amigo3.5.1" gives group "3.5.1", and
                                        // the part before the first dot gives baseVersion 3.
                                        rom = OSUtils.ROM.AmigoOS;
                                        if (properties.containsKey("ro.build.display.id")) {
                                            String displayId = properties.getProperty("ro.build.display.id");

                                            Matcher matcher = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*").matcher(displayId);
                                            // Each Matcher is built before the emptiness test.
                                            // This works because a present Properties key always
                                            // has a non-null value. setVersion runs before
                                            // parseInt, so a group like ".5" keeps its version
                                            // string. Its empty first split part makes parseInt
                                            // throw, the catch only prints the error, and
                                            // baseVersion stays -1.
                                            if (!TextUtils.isEmpty(displayId) && matcher.find()) {
                                                try {
                                                    String version = matcher.group(1);
                                                    rom.setVersion(version);
                                                    rom.setBaseVersion(Integer.parseInt(version.split("\\.")[0]));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        break detect;
                                    }

                                    // Branch for the ro.letv.* markers. The leading digits and
                                    // dots are kept, so "5.8.001S" gives version "5.8.001" and
                                    // baseVersion 5. If only ro.product.letv_name or letv_model
                                    // triggered the branch, no version is set.
                                    rom = OSUtils.ROM.EUI;
                                    if (properties.containsKey("ro.letv.release.version")) {
                                        String releaseVersion = properties.getProperty("ro.letv.release.version");

                                        Matcher matcher = Pattern.compile("([\\d.]+)[^\\d]*").matcher(releaseVersion);
                                        if (!TextUtils.isEmpty(releaseVersion) && matcher.find()) {
                                            try {
                                                String version = matcher.group(1);
                                                rom.setVersion(version);
                                                rom.setBaseVersion(Integer.parseInt(version.split("\\.")[0]));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break detect;
                                }

                                // Branch for the ro.vivo.os.* markers. Here the whole value must
                                // be digits and dots, so "3.0" gives version "3.0" and baseVersion
                                // 3, while "3.0beta" sets nothing.
                                rom = OSUtils.ROM.FuntouchOS;
                                if (properties.containsKey("ro.vivo.os.version")) {
                                    String osVersion = properties.getProperty("ro.vivo.os.version");

                                    if (!TextUtils.isEmpty(osVersion) && osVersion.matches("[\\d.]+")) {
                                        try {
                                            rom.setVersion(osVersion);
                                            rom.setBaseVersion(Integer.parseInt(osVersion.split("\\.")[0]));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break detect;
                            }

                            // Branch for the ro.oppo.* and ro.rom.different.version markers. The
                            // version is read only from ro.rom.different.version: "ColorOS3.0"
                            // yields version "3.0" and baseVersion 3.
                            rom = OSUtils.ROM.ColorOS;
                            if (properties.containsKey("ro.rom.different.version")) {
                                String differentVersion = properties.getProperty("ro.rom.different.version");

                                Matcher matcher = Pattern.compile("ColorOS([\\d.]+)").matcher(differentVersion);
                                if (!TextUtils.isEmpty(differentVersion) && matcher.find()) {
                                    try {
                                        String version = matcher.group(1);
                                        rom.setVersion(version);
                                        rom.setBaseVersion(Integer.parseInt(version.split("\\.")[0]));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break detect;
                        }

                        rom = OSUtils.ROM.Flyme;
                        if (properties.containsKey("ro.build.display.id")) {
                            String displayId = properties.getProperty("ro.build.display.id");

                            Matcher matcher = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*").matcher(displayId);
                            if (!TextUtils.isEmpty(displayId) && matcher.find()) {
                                try {
                                    String version = matcher.group(1);
                                    rom.setVersion(version);
                                    rom.setBaseVersion(Integer.parseInt(version.split("\\.")[0]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break detect;
                    }

                    // Branch for the three EMUI-related keys. Only ro.build.version.emui is
                    // parsed: "EmotionUI_9.1.0" yields "9.1.0" and baseVersion 9.
                    rom = OSUtils.ROM.EMUI;
                    if (properties.containsKey("ro.build.version.emui")) {
                        String emuiVersion = properties.getProperty("ro.build.version.emui");

                        Matcher matcher = Pattern.compile("EmotionUI_([\\d.]+)").matcher(emuiVersion);
                        if (!TextUtils.isEmpty(emuiVersion) && matcher.find()) {
                            try {
                                String version = matcher.group(1);
                                rom.setVersion(version);
                                rom.setBaseVersion(Integer.parseInt(version.split("\\.")[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break detect;
                }

                // Branch for the ro.miui.ui.version.* markers. Unlike the others, baseVersion
                // comes from the version name and version from a separate property. For example,
                // "V12" splits on the V into "" and "12", giving 12.
                rom = OSUtils.ROM.MIUI;
                if (properties.containsKey("ro.miui.ui.version.name")) {
                    String versionName = properties.getProperty("ro.miui.ui.version.name");
                    if (!TextUtils.isEmpty(versionName) && versionName.matches("[Vv]\\d+")) {
                        try {
                            rom.setBaseVersion(Integer.parseInt(versionName.split("[Vv]")[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                String incremental;
                if (properties.containsKey("ro.build.version.incremental")) {
                    incremental = properties.getProperty("ro.build.version.incremental");
                    if (!TextUtils.isEmpty(incremental) && incremental.matches("[\\d.]+")) {
                        rom.setVersion(incremental);
                    }
                }

                // The provider call happens inside the static initializer, so it runs the first
                // time OSUtils is touched, while build.prop is still open.
                deviceToken = fetchMiuiToken();
            }
        } catch (IOException e) {
            // An IOException from opening or loading the file ends detection with rom at Other. No
            // vendor branch assigns rom until properties.load has succeeded.
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
        }

        return rom;
    }

    // Detection runs once at class load; on MIUI it also caches the device token.
    static {
        detectRom();
    }

    /**
     * Constants are singletons, so the version and baseVersion written by detectRom are stored on
     * the constant itself and seen by every holder of it. The setters are package-private, so only
     * code in this package can change them.
     */
    public static enum ROM {
        MIUI,
        Flyme,
        EMUI,
        ColorOS,
        FuntouchOS,
        SmartisanOS,
        EUI,
        Sense,
        AmigoOS,
        _360OS,
        NubiaUI,
        H2OS,
        YunOS,
        YuLong,
        SamSung,
        Sony,
        Lenovo,
        LG,
        Google,
        Other;

        private String version;
        /**
         * -1 marks that no major version was parsed. version likewise stays null until a branch
         * sets it.
         */
        private int baseVersion = -1;

        public int getBaseVersion() {
            return this.baseVersion;
        }

        public String getVersion() {
            return this.version;
        }

        void setBaseVersion(int baseVersion) {
            this.baseVersion = baseVersion;
        }

        void setVersion(String version) {
            this.version = version;
        }
    }
}
