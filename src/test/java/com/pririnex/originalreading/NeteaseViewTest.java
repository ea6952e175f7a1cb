/*
 * Drives NeteaseView with three renderers: join() signs in and asks for a room, idle() runs the
 * answers that AuthService and AVChatManager post to the main looper, and the assertions read the
 * public fields of the AVChatManager instance. That instance is shared by every test, so its
 * fields carry over from one test to the next unless a call resets them. tearDown leaves the room
 * and idles, so no posted answer spills into the next test.
 */
package com.pririnex.originalreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NeteaseViewTest extends CordovaTestCase {

    /**
     * getInstance always returns the same object, so state set in one test is still there in the
     * next.
     */
    private final AVChatManager engine = AVChatManager.getInstance();
    private NeteaseView view;
    private AVChatSurfaceViewRenderer local;
    private AVChatSurfaceViewRenderer teacher;
    private AVChatSurfaceViewRenderer student;

    @Before
    public void setUp() {
        view = new NeteaseView(activity, null);
        local = new AVChatSurfaceViewRenderer(activity);
        teacher = new AVChatSurfaceViewRenderer(activity);
        student = new AVChatSurfaceViewRenderer(activity);
        // The student renderer starts invisible, so a student joining can be seen to make it
        // visible.
        student.setVisibility(View.INVISIBLE);
    }

    @After
    public void tearDown() {
        view.leaveRoom(true);
        idle();
    }

    private static void idle() {
        // idle() runs the tasks that are due now, including ones posted while it runs, but not
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void join(String room, boolean isActor, String token) {
        // The CordovaInterface is taken from the Umeng plugin that Cordova created for the page.
        view.setAppInfo("key", "rtmp://live", room, isActor, "Teacher01", plugin("UmengPlugins").cordova);
        view.login("s1", token, local, teacher, student);
        // A single idle runs the posted sign-in answer and then any join answer posted from it,
        // which is why room1 can be asserted right after join.
        idle();
    }

    @Test
    public void speakerSignsInJoinsLeavesAndSignsOut() {
        join("room1", true, "tok");
        assertTrue(NIMClient.initialized);
        assertEquals("room1", engine.room);
        assertTrue(engine.rtcEnabled && engine.videoEnabled && engine.previewing);
        assertTrue(engine.capturer != null && engine.localRender == local);
        // A speaker is expected to get live mode on and user role 0; the listener test expects no
        // parameters at all.
        assertEquals(true, engine.parameters.get(AVChatParameters.KEY_SESSION_LIVE_MODE));
        assertEquals(0, engine.parameters.get(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE));
        assertTrue(view.getKeepScreenOn());
        assertSame(view, engine.observer);

        view.leaveRoom(true);
        // leaveRoom2 clears the room at once when the name matches, so no idle is needed before
        // this check.
        assertNull(engine.room);
        assertFalse(engine.rtcEnabled || engine.videoEnabled || engine.previewing);
        view.logout();
        assertNull(NIMSDK.getAuthService().loggedIn);
    }

    @Test
    public void listenerJoinsWithoutPreviewOrLiveParameters() {
        join("room1", false, "tok");
        assertEquals("room1", engine.room);
        assertFalse(engine.previewing);
        assertTrue(engine.parameters.isEmpty());
    }

    @Test
    public void emptyTokenFailsSignInWithAToast() {
        join("room1", true, "");
        // Account "s1" is set but the token is empty, so AuthService posts onFailed with
        // CODE_BAD_ACCOUNT, and the toast embeds that code.
        assertEquals("登录失败:异常码[" + AuthService.CODE_BAD_ACCOUNT + "]", ShadowToast.getTextOfLatestToast());
        // After a failed sign-in the room stays null, so no join is expected.
        assertNull(engine.room);
    }

    @Test
    public void failedJoinRetriesEvery3SecondsUntilLeaveRoom() throws Exception {
        // Sign-in succeeds, but the empty room name makes joinRoom2 fail with CODE_NO_ROOM, which
        // shows the first toast.
        join("", true, "tok");
        assertEquals("加入房间:失败[" + AVChatManager.CODE_NO_ROOM + "]，正在尝试重连……", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The sleeps are real time. After 2.9 seconds no retry has shown a toast yet, and the loop
        // then waits up to about 5 more seconds for the second one, due at the 3-second mark.
        Thread.sleep(2900);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());

        view.leaveRoom(true);
        // 3.5 seconds covers a whole retry period, so an unchanged count of 2 shows that leaveRoom
        // stopped the retries.
        Thread.sleep(3500);
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(engine.rtcEnabled || engine.previewing);
    }

    @Test
    public void changeActorSwitchesBetweenListeningAndSpeaking() {
        join("room1", true, "tok");
        // Switching to listener is expected to set role 1, mute the microphone and the local audio
        // and video, and stop the preview; switching back is expected to undo each of these.
        view.changeActor(false);
        assertEquals(1, engine.parameters.get(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE));
        assertTrue(engine.microphoneMuted && engine.localAudioMuted && engine.localVideoMuted);
        assertFalse(engine.previewing);

        view.changeActor(true);
        assertEquals(0, engine.parameters.get(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE));
        assertFalse(engine.microphoneMuted || engine.localAudioMuted || engine.localVideoMuted);
        assertTrue(engine.previewing);
    }

    @Test
    public void teacherAndStudentsGetTheirRenderers() {
        join("room1", false, "tok");
        // "teacher01" differs only in case from the "Teacher01" passed in join, yet it is expected
        // to get the teacher renderer and leave the student renderer hidden.
        view.onUserJoined("teacher01");
        assertSame(teacher, engine.remoteRenders.get("teacher01"));
        assertEquals(View.INVISIBLE, student.getVisibility());

        view.onUserJoined("s2");
        // The student's visibility is checked only after idling, so the change is expected to be
        // posted to the main looper.
        idle();
        assertSame(student, engine.remoteRenders.get("s2"));
        assertEquals(View.VISIBLE, student.getVisibility());
        view.onUserLeave("s2", 0);
        idle();
        assertEquals(View.INVISIBLE, student.getVisibility());
    }
}
