/*
 * Launches AppActivity through TestSupport.launchGame and checks the state the launch leaves. The
 * static mAppActivity must point at the launched activity, and SimbaSDK's API must be the
 * SDKServicesManager singleton with init done. The content view's first child must be a frame
 * whose first child is the Cocos GL surface view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bradaria.TestSupport;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AppActivity launched as a launcher would, with the SDK initialised and the game view shown. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launchInitialisesSdkAndShowsGameView() throws Exception {
        AppActivity activity = TestSupport.launchGame();
        assertSame(activity, AppActivity.mAppActivity);
        assertSame(SDKServicesManager.getInstance(), SimbaSDK.getSimbaSdkAPI());
        assertTrue(SDKServicesManager.getInstance().initService().isSDKInit());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        assertNotNull(frame);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }
}
