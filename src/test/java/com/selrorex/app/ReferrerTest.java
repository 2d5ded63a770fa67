package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selrorex.app.view.MainActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserTimer;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.stub.server.BackendStub;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.ReferrerUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Jobs 8 (remove the timer by referrals) and 9 (install referrer), and the user service's timer and referrer flows. */
public class ReferrerTest extends AppTestSupport {

    private static final String TAG_DIALOG = "dialog_remove_timer_referrer";

    private final List<Object> results = new ArrayList<>();

    private <T> ResponseCallback<T> collect() {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(Throwable t) {
                results.add(t);
            }
        };
    }

    private static String deviceId() {
        return AppUtils.getDeviceId(app());
    }

    private static void credit(String... installs) {
        for (String install : installs) {
            BACKEND.getUser(deviceId()).referredInstalls.add(install);
        }
    }

    private static long referRequests() {
        return BACKEND.getRequests().stream().filter(r -> r.path.startsWith("/refer/")
                && deviceId().equals(r.body.get("device_id").getAsString())).count();
    }

    /** The next started activity with this action; others (the browser popup's) are passed over. */
    static Intent nextStarted(String action) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null && !action.equals(intent.getAction())) {
        }
        return intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void removeTimerDialogShowsInstallsLinkCopiesSharesAndClosesOnceRemoved() {
        MainActivity activity = launch().get();
        credit("friend-1");
        TimerTest.connect(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remove_timer).getVisibility());

        activity.findViewById(R.id.btn_remove_timer).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG)).getDialog();
        View content = dialog.findViewById(R.id.layout_content);
        waitFor("installs", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.remove_timer_status, 1), text(content, R.id.tv_status));
        assertEquals(Html.fromHtml(activity.getString(R.string.remove_timer_message, 3)).toString(), text(content, R.id.tv_message));
        assertEquals(app().getShareLink(), text(content, R.id.tv_link));

        content.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app().getShareLink(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_text) + "\n\n" + app().getShareLink(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG));

        // Enough installs: the dialog opens, hears the timer is removed, closes, and the timer goes.
        credit("friend-2", "friend-3");
        activity.findViewById(R.id.btn_remove_timer).performClick();
        waitFor("timer removed", () -> !app().getUserUseCase().getUser().isTimerEnabled());
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_remove_timer).getVisibility());
        assertEquals(0, app().getClientUseCase().getSessionTimerLeftTimeMillis());
    }

    @Test
    public void installReferrerBroadcastCreditsTheReferringDeviceAndReportsTheEvent() {
        waitFor("user", () -> app().getUserUseCase().getUser().getUsername() != null);
        String friend = UUID.randomUUID().toString();
        String referrer = ReferrerUtils.encryptReferrer(new Crypt(), friend);

        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        waitFor("credited", () -> BACKEND.getUser(friend) != null && BACKEND.getUser(friend).referredInstalls.contains(deviceId()));
        waitFor("event", () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("event INSTALLED_FROM_REFERRER")));
    }

    @Test
    public void referCountsOnlyHttpOkAndSkipsOrganicAndUnreadableReferrers() {
        waitFor("user", () -> app().getUserUseCase().getUser().getUsername() != null);
        String referrer = ReferrerUtils.encryptReferrer(new Crypt(), UUID.randomUUID().toString());

        app().getUserUseCase().referrer("not-encrypted", collect());
        app().onReferrer("utm_source=google-play&utm_medium=organic");
        app().getUserUseCase().referrer(referrer, collect());
        waitFor("first", () -> results.size() == 2);
        app().getUserUseCase().referrer(referrer, collect());
        waitFor("second", () -> results.size() == 3);

        assertTrue(results.get(0) instanceof Throwable);
        assertEquals(true, results.get(1));
        assertEquals(false, results.get(2));
        assertEquals(2, referRequests());
    }

    @Test
    public void timerReplySetsTheUserFlagBeforeTheCallerHearsAndAnErrorKeepsIt() {
        waitFor("user and config", () -> app().getUserUseCase().getUser().getUsername() != null
                && app().getConfigUseCase().getConfig().getTimerConfig().getDurationMillis() == 1800000);
        List<Boolean> changes = new ArrayList<>();
        app().getUserUseCase().register(new IUserUseCase.Observer() {
            @Override
            public void onUserChanged(IUser user, boolean isTypeChanged) {
                changes.add(isTypeChanged);
            }
        });

        app().getUserUseCase().setDomain("http://us.service-one.example/missing/");
        app().getUserUseCase().timer(collect());
        waitFor("error", () -> results.size() == 1);
        assertTrue(results.get(0) instanceof Throwable);
        assertTrue(app().getUserUseCase().getUser().isTimerEnabled());

        app().getUserUseCase().setDomain("http://us.service-one.example/");
        credit("friend-1", "friend-2", "friend-3");
        List<Boolean> flagSeen = new ArrayList<>();
        app().getUserUseCase().timer(new ResponseCallback<IUserTimer>() {
            @Override
            public void onSuccess(IUserTimer timer) {
                flagSeen.add(app().getUserUseCase().getUser().isTimerEnabled());
                results.add(timer);
            }

            @Override
            public void onError(Throwable t) {
                results.add(t);
            }
        });
        waitFor("timer", () -> results.size() == 2);
        IUserTimer timer = (IUserTimer) results.get(1);
        assertFalse(timer.isEnabled());
        assertEquals(3, timer.getReferrer().getCurrent());
        assertEquals(3, timer.getReferrer().getTotal());
        assertEquals(List.of(false), flagSeen);
        assertEquals(List.of(false), changes);
        // The same flag again notifies no one.
        app().getUserUseCase().setTimerEnabled(false);
        assertEquals(1, changes.size());
    }
}
