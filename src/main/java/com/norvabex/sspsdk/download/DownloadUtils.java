package com.norvabex.sspsdk.download;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.e.install.DownloadController;
import com.norvabex.sspsdk.util.AppContext;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * The utility of downloader.
 */
public class DownloadUtils {

    /**
     * Downloading the file.
     * @param preference The first download type.
     * @param fallback The backup download type.
     * @param adDownloadRequest Request ad.
     */
    public static boolean download(int preference, int fallback, @NonNull DownloadRequest adDownloadRequest) {
        // LinkedHashSet keeps insertion order: preference, then fallback, then direct download.
        HashSet<DownloadInterceptor> set = new LinkedHashSet<>();
        if (AppContext.getContext() != null) {
            // Types below 3 are skipped. The direct strategy (type 0) is always added last and
            // always returns true, so with a context the method returns true. Without a context
            // the set is empty and it returns false.
            if (preference >= 3) {
                set.add(createStrategy(preference));
            }
            if (fallback >= 3) {
                set.add(createStrategy(fallback));
            }
            set.add(createStrategy(0));
        }

        // Try each strategy in order until one handles the request.
        for (DownloadInterceptor downloadInterceptor : set) {
            if (downloadInterceptor.canProcess(adDownloadRequest)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Queues the direct download of the request to the given url and file name.
     */
    public static boolean enqueue(String url, String fileName, @NonNull DownloadRequest request) {
        request.setUrl(url);
        request.setFileName(fileName);
        return DownloadController.getInstance().startDownload(request);
    }

    /**
     * Create a download strategy instance.
     * @param type Indicates the worker instance type.
     */
    @NonNull
    private static DownloadInterceptor createStrategy(@NonNull int type) {
        DownloadInterceptor strategy;
        // Any type not listed, including 0, 1, 2 and 7, falls back to direct download.
        switch (type) {
            case 3:
            case 5: {    // Downloaded using by an application market.
                strategy = new MarketStrategy(type);
                break;
            }
            case 4: {    // Using a browser.
                strategy = new BrowserStrategy(type);
                break;
            }
            case 8: { // Open application.
                strategy = new AppLaunchStrategy(type);
                break;
            }
            case 6: {   // Use search key.
                strategy = new SearchBoxStrategy(type);
                break;
            }
            default:    // The ordinary downloads strategy.
                strategy = new DirectDownloadStrategy(type);
                break;
        }
        return strategy;
    }

    /**
     * Calculates completion percentage.
     * @param value Current downloaded size.
     * @param total Total size.
     */
    public static float percent(long value, long total) {
        // Cut to one decimal place: 1,234 of 10,000 gives 12.3. A total of 0 does not throw,
        // because float division gives infinity or NaN.
        return ((float) ((int) (1000f * ((float) (value) / (float) (total)))) / 10f);
    }
}
