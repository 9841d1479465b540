package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.commonApi.IUser;

import app.api.config.ServiceProviders;

@Route(path = "/commonModule/provider/UserProvider")
public class UserProvider implements IUser {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getNickname() {
        return ServiceProviders.getAccountProvider().getNickname();
    }

    @Override
    public String getUserPhone() {
        // Returns the account user name, not a separate phone field.
        return ServiceProviders.getAccountProvider().getUserName();
    }

    @Override
    public String getUserAvatar() {
        // Returns the account user name, the same value getUserPhone returns.
        return ServiceProviders.getAccountProvider().getUserName();
    }

    @Override
    public long getUserId() {
        return ServiceProviders.getAccountProvider().getUserId();
    }

    @Override
    public String getSessionId() {
        // Always null; callers must handle a missing session id.
        return null;
    }


}
