package com.elravo.sdk.dg.bean;

/** The ad types configured for an app scene. */
public class AdSceneBean {

    /** One ad type of the scene. */
    public static class ContentDTO {
        private final String adTypeName;

        public ContentDTO(String adTypeName) {
            this.adTypeName = adTypeName;
        }

        public String getAdTypeName() {
            return adTypeName;
        }
    }
}
