package com.elravo.api;

import java.util.Map;

/** The app's own params added to every stats event of the SDK. */
public interface IAdStatCommonParamProvider {
    Map<String, String> getStatCommonParams();
}
