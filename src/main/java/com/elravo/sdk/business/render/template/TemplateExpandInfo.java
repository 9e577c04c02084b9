/*
 * Builds display strings for star rating, downloads, readers and clicks by drawing random values
 * from min,max ranges in a TemplateExpand. Rating and downloads are floats shown with one decimal,
 * readers and clicks are integers, and a missing, short or unparsable range gives 0.
 */
package com.elravo.sdk.business.render.template;

import android.annotation.SuppressLint;

import com.elravo.api.bean.TemplateExpand;
import com.elravo.sdk.util.StringUtil;

import java.util.Random;

/**
 * 模板广告拓展信息
 */
public class TemplateExpandInfo {
    public String starRate;
    public String downloadCount;
    public String readerCount;
    public String clickCount;

    public TemplateExpandInfo(TemplateExpand te) {
        Random random = new Random();
        starRate = randomInRange(random, te.getStarRateRange(), true);
        downloadCount = randomInRange(random, te.getDownloadCountRange(), true);
        readerCount = randomInRange(random, te.getReaderCountRange(), false);
        clickCount = randomInRange(random, te.getClickCountRange(), false);
    }

    /**
     * 从数值范围中随机一个值
     */
    @SuppressLint("DefaultLocale")
    private String randomInRange(Random random, String range, boolean isFloat) {
        String result = "0";
        if (StringUtil.isNotEmpty(range)) {
            // Only the first two comma-separated parts are read, and extra parts are ignored.
            String[] rangeArray = range.split(",");
            if (rangeArray.length >= 2) {
                try {
                    if (isFloat) {
                        float min = Float.parseFloat(rangeArray[0]);
                        float max = Float.parseFloat(rangeArray[1]);
                        float rNum = min + (max - min) * random.nextFloat();
                        // Example: range 4.0,5.0 with nextFloat 0.37 gives 4.37, shown as 4.4 in
                        // the default locale's number format.
                        result = String.format("%.1f", rNum);
                    } else {
                        int min = Integer.parseInt(rangeArray[0]);
                        int max = Integer.parseInt(rangeArray[1]);
                        // Example with 100,500: a draw of 320 is kept, while a draw of 40 is not
                        // above min, so a second draw gives 100 to 500. A max of 0 or less throws,
                        // is caught and leaves 0.
                        int rNum = random.nextInt(max);
                        if (rNum > min) {
                            result = String.valueOf(rNum);
                        } else {
                            result = String.valueOf(min + random.nextInt(max - min + 1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
