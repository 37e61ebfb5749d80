package com.ec.ke.shen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ec.stub.LocalChannel;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    @Test
    public void loginAnswersTheChannelsUser() throws Exception {
        Activity activity = TestSupport.start("EC_DELEGATE", LocalChannel.class.getName());
        List<String> got = new ArrayList<>();
        ChannelFacade.login(activity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                got.add(userInfo.getUserId());
            }

            @Override
            public void onFailure(String msg) {
                got.add("failure " + msg);
            }
        });
        TestSupport.await(() -> !got.isEmpty());
        assertEquals("local-" + activity.getPackageName(), got.get(0));
        assertEquals("local", ChannelFacade.getChannelType(activity));
    }
}
