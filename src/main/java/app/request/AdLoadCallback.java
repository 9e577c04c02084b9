/*
 * Result of loading an ad of type AD: either the ad itself or an error message.
 */
package app.request;

public interface AdLoadCallback<AD> {

    void onAdLoad(AD ad);

    void onAdFail(String errMsg);    // 广告拉取失败
}
