// Stand-in for the build plugin's generated CipherClient: each value comes from cipher.properties (key = method name), else the method's own name.
package net.idik.lib.cipher.so;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CipherClient {
    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = CipherClient.class.getResourceAsStream("/cipher.properties")) {
            if (in != null) {
                VALUES.load(in);
            }
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Unlike the generated client, whose values are built into a native library, a key absent from
     * cipher.properties, or a missing file, yields the key itself, e.g. ip() returns "ip".
     */
    private static String get(String name) {
        return VALUES.getProperty(name, name);
    }

    public static String ads_type() { return get("ads_type"); }
    public static String adtype() { return get("adtype"); }
    public static String adx_platform() { return get("adx_platform"); }
    public static String ans() { return get("ans"); }
    public static String app_name() { return get("app_name"); }
    public static String blckedcheck() { return get("blckedcheck"); }
    public static String callid() { return get("callid"); }
    public static String cdate() { return get("cdate"); }
    public static String checknum() { return get("checknum"); }
    public static String counternumber() { return get("counternumber"); }
    public static String cturld() { return get("cturld"); }
    public static String cturlg() { return get("cturlg"); }
    public static String cuid() { return get("cuid"); }
    public static String cuimg() { return get("cuimg"); }
    public static String cuname() { return get("cuname"); }
    public static String fan_platform() { return get("fan_platform"); }
    public static String info_chat() { return get("info_chat"); }
    public static String info_rtc() { return get("info_rtc"); }
    public static String init() { return get("init"); }
    public static String ip() { return get("ip"); }
    public static String iub2() { return get("iub2"); }
    public static String ivcall() { return get("ivcall"); }
    public static String lclans() { return get("lclans"); }
    public static String lclofr() { return get("lclofr"); }
    public static String lclsetlcl() { return get("lclsetlcl"); }
    public static String lclsetlcldes() { return get("lclsetlcldes"); }
    public static String livetalk() { return get("livetalk"); }
    public static String lpc() { return get("lpc"); }
    public static String lsr() { return get("lsr"); }
    public static String mediation_platform() { return get("mediation_platform"); }
    public static String nc() { return get("nc"); }
    public static String ncurld() { return get("ncurld"); }
    public static String ncurlg() { return get("ncurlg"); }
    public static String offraudio() { return get("offraudio"); }
    public static String offrvedio() { return get("offrvedio"); }
    public static String ofr() { return get("ofr"); }
    public static String onam() { return get("onam"); }
    public static String opuid() { return get("opuid"); }
    public static String picurl() { return get("picurl"); }
    public static String placement_banner() { return get("placement_banner"); }
    public static String placement_full() { return get("placement_full"); }
    public static String placement_native() { return get("placement_native"); }
    public static String placement_open() { return get("placement_open"); }
    public static String res_click() { return get("res_click"); }
    public static String rfc() { return get("rfc"); }
    public static String rjc() { return get("rjc"); }
    public static String rtcip() { return get("rtcip"); }
    public static String rtcjsn() { return get("rtcjsn"); }
    public static String ru2() { return get("ru2"); }
    public static String sdp() { return get("sdp"); }
    public static String sdpind() { return get("sdpind"); }
    public static String sdpmd() { return get("sdpmd"); }
    public static String servicefg() { return get("servicefg"); }
    public static String solcue() { return get("solcue"); }
    public static String tcondpar() { return get("tcondpar"); }
    public static String typ() { return get("typ"); }
    public static String up_info() { return get("up_info"); }
    public static String up_priority() { return get("up_priority"); }
    public static String userblocktext() { return get("userblocktext"); }
    public static String vcptcc() { return get("vcptcc"); }
    public static String version_cd() { return get("version_cd"); }
    public static String wpwd() { return get("wpwd"); }
    public static String wsturi() { return get("wsturi"); }
    public static String wturi() { return get("wturi"); }
    public static String wun() { return get("wun"); }
}
