/*
 * One rule that can be checked against stored rules or saved.
 */
package com.elravo.sdk.business.negative.model.setting.storage;

public interface RuleStorage {

    boolean isForbidden();

    void saveRule();

}
