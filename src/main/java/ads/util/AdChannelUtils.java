/*
 * Maps a numeric ad source code to a priority, a short network tag, a numeric source code string
 * or a channel name. Each method tests the code's decimal form against fixed four-digit prefixes
 * and the InsertUtils network checks. Each method walks an if/else chain, so the first matching
 * branch wins and later tests never see that code.
 */
package ads.util;

import com.meltezo.adsdkgroup.model.cache.bidding.insert.InsertUtils;

public class AdChannelUtils {

    /**
     * Ranks the three main networks 1, 2 and 3 and everything else 10, so a lower value means a
     * higher priority. For example, sp 101500 becomes "101500", matches "1015" and yields 1, while
     * 109300 matches nothing and keeps 10.
     */
    public static Integer getAdSourcePriority(Integer sp) {
        Integer sourcePriority = 10;
        if(("" + sp).startsWith("1015") || InsertUtils.isTT(sp+"")){
            sourcePriority = 1;
        }else if(("" + sp).startsWith("1008") || InsertUtils.isGDT(sp+"")){
            sourcePriority = 2;
        }else if(("" + sp).startsWith("1018") || InsertUtils.isKs(sp+"")){
            sourcePriority = 3;
        }
        return sourcePriority;
    }

    /**
     * 广告来源标签
     */
    public static String getAdSourceTag(Integer sp) {
        // This starting value never survives: every branch below, including the final else that
        // sets the empty string for unmatched codes, replaces it.
        String sourcePriority = String.valueOf(sp);
        if(("" + sourcePriority).startsWith("1015")
                || ("" + sp).startsWith("1083")
                || ("" + sp).startsWith("1014")
                || InsertUtils.isTT(sp+"")){
            // Branch order settles overlaps: a code that passes a tt test and also a later
            // network's test is tagged tt.
            sourcePriority = "tt";
        }else if(("" + sp).startsWith("1008")
                || ("" + sp).startsWith("1057")
                || InsertUtils.isGDT(sp+"")){
            sourcePriority = "gdt";
        }else if(("" + sp).startsWith("1018")
                || InsertUtils.isKs(sp+"")){
            sourcePriority = "ks";
        }else if(("" + sp).startsWith("1093")){
            sourcePriority = "op";
        }else if(("" + sp).startsWith("1095")){
            sourcePriority = "vv";
        }else if(("" + sp).startsWith("1099")
                || ("" + sp).startsWith("1101")
                || ("" + sp).startsWith("1289")){
            sourcePriority = "baidu";
        }else if(("" + sp).startsWith("1104")){
            sourcePriority = "ali";
        }else{
            sourcePriority = "";
        }
        return sourcePriority;
    }

    /**
     * Returns "2" for tt, "3" for gdt, "1" for prefix 1094, "4" for ks and "5" for baidu. It
     * returns "1001" by default and also for prefixes 1093, 1095 and 1104. The 1094 test comes
     * after the gdt tests, so a code that isGDT accepts is reported as "3" whatever its prefix.
     */
    public static String getAdSourceCode(Integer sp){
        String sc = "1001";
        if(("" + sp).startsWith("1015")
                ||("" + sp).startsWith("1083")
                ||("" + sp).startsWith("1014")
                 || InsertUtils.isTT(sp+"")
            ){
            sc = "2";
        }else if(("" + sp).startsWith("1008")
                ||("" + sp).startsWith("1057")
                || InsertUtils.isGDT(sp+"")
                ){
            sc = "3";
        }else if(("" + sp).startsWith("1094")){
            sc = "1";
        }else if(("" + sp).startsWith("1018")
            || InsertUtils.isKs(sp+"")
                ){
            sc = "4";
        }else if(("" + sp).startsWith("1093")
                || ("" + sp).startsWith("1095")){
            sc = "1001";
        }else if(("" + sp).startsWith("1099")
                ||("" + sp).startsWith("1101")
                ||("" + sp).startsWith("1289")
                ){
            sc = "5";
        }else if(("" + sp).startsWith("1104")){
            //阿里
            sc = "1001";
        }
        return sc;
    }

    //渠道名称
    public static String getAdSourceChannelName(Integer sp) {
        // This chain has no 1083, 1014, 1057, 1101, 1289 or 1104 branches and uses
        // InsertUtils.isBD for baidu, so it can disagree with getAdSourceTag. For example, 110400
        // gets the tag "ali" but the channel name "".
        String sourcePriority = String.valueOf(sp);
        if(("" + sourcePriority).startsWith("1015")
                || InsertUtils.isTT(sp+"")){
            sourcePriority = "chuanshanjia";
        }else if(("" + sp).startsWith("1008")
                || InsertUtils.isGDT(sp+"")){
            sourcePriority = "guangdiantong";
        }else if(("" + sp).startsWith("1018")
                || InsertUtils.isKs(sp+"")){
            sourcePriority = "kuaishou";
        }else if(("" + sp).startsWith("1093")){
            sourcePriority = "op";
        }else if(("" + sp).startsWith("1095")){
            sourcePriority = "vv";
        }else if(("" + sp).startsWith("1099") || InsertUtils.isBD(sp+"")){
            sourcePriority = "baidu";
        }else{
            sourcePriority = "";
        }
        return sourcePriority;
    }



}
