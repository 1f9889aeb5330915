/*
 * Contract for a sign-up step: check its own input, write it into a shared UserDataModel, and fill
 * its widgets back from one.
 */
package com.alvalix.shaadiswipe.Listener;

import com.alvalix.shaadiswipe.models.UserDataModel;

public interface SignUpDataListner {
    boolean isValid();

    void setData(UserDataModel userDataModel);

    void setDataInComponents(UserDataModel userDataModel);
}
