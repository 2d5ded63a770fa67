/*
 * Tests removing the session timer through referred installs, the install-referrer broadcast, and
 * the user use case's referrer and timer calls against BACKEND. credit adds install ids to this
 * device's user on the backend. The collect callback adds each reply or Throwable to results and,
 * on success, the user's timer flag at that moment to flags. Tests that call referrer or timer
 * directly wait on the size of results, so replies are counted in the order they arrive in that
 * shared list.
 */
package com.selrorex.app;

import static org.junit.Assert.*;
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
import com.selrorex.model.user.IUserTimer;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.ReferrerUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Removing the timer by referrals and the install referrer; the user service's timer and refer flows. */
public class ReferrerTest extends AppTestSupport {

    private static final String TAG_DIALOG = "dialog_remove_timer_referrer";

    /** Each reply, and the user's timer flag as a caller hears a success. */
    private final List<Object> results = new ArrayList<>();
    /**
     * The timer test's observer writes to this list too, so it records the order of observer calls
     * and caller successes together.
     */
    private final List<Boolean> flags = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final ResponseCallback collect = new ResponseCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // The flag is read at the moment the caller hears of success, which shows whether the
            // user was updated before onSuccess ran.
            flags.add(app().getUserUseCase().getUser().isTimerEnabled());
            results.add(result);
        }

        @Override
        public void onError(Throwable t) {
            results.add(t);
        }
    };

    private static void credit(String... installs) {
        BACKEND.getUser(AppUtils.getDeviceId(app())).referredInstalls.addAll(List.of(installs));
    }

    /** The next started activity with this action; others (the browser popup's) are passed over. */
    static Intent nextStarted(String action) {
        Intent intent;
        // Drains started activities until one has the action, and returns null if the queue runs
        // out first.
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
        activity.findViewById(R.id.btn_remove_timer).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG)).getDialog();
        View content = dialog.findViewById(R.id.layout_content);
        // The content layout becomes visible only once the install count has arrived, so the texts
        // are checked after this wait.
        waitFor("installs", () -> content.getVisibility() == View.VISIBLE);
        // One credited install gives a status of 1. The message is formatted with 3, and crediting
        // two more below, three in all, is what removes the timer.
        assertEquals(activity.getString(R.string.remove_timer_status, 1), text(content, R.id.tv_status));
        assertEquals(Html.fromHtml(activity.getString(R.string.remove_timer_message, 3)).toString(), text(content, R.id.tv_message));
        assertEquals(app().getShareLink(), text(content, R.id.tv_link));

        content.findViewById(R.id.btn_copy).performClick();
        assertEquals(app().getShareLink(), ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The neutral button shares the link: the chooser's inner intent carries the share text, a
        // blank line, then the link. nextStarted skips any other started activities.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_text) + "\n\n" + app().getShareLink(), send.getStringExtra(Intent.EXTRA_TEXT));

        // With enough installs the dialog hears that the timer is removed, closes, and the timer goes.
        credit("friend-2", "friend-3");
        // A second press fetches the count again. With three installs the timer flag goes false,
        // the dialog fragment is removed, the timer view is hidden and no session time is left.
        activity.findViewById(R.id.btn_remove_timer).performClick();
        waitFor("timer removed", () -> !app().getUserUseCase().getUser().isTimerEnabled());
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        assertEquals(0, app().getClientUseCase().getSessionTimerLeftTimeMillis());
    }

    @Test
    public void installReferrerBroadcastCreditsTheReferringDeviceAndReportsTheEvent() {
        waitFor("user", () -> app().getUserUseCase().getUser().getUsername() != null);
        String friend = UUID.randomUUID().toString();
        // The referrer extra carries a new id encrypted with Crypt. The app must report this
        // device as an install for that id, so the backend then has a user for it, and log the
        // INSTALLED_FROM_REFERRER event.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", ReferrerUtils.encryptReferrer(new Crypt(), friend)));
        waitFor("credited", () -> BACKEND.getUser(friend) != null
                && BACKEND.getUser(friend).referredInstalls.contains(AppUtils.getDeviceId(app())));
        waitFor("event", () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("event INSTALLED_FROM_REFERRER")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void referCountsOnlyHttpOkAndSkipsOrganicAndUnreadableReferrers() {
        waitFor("user", () -> app().getUserUseCase().getUser().getUsername() != null);
        String referrer = ReferrerUtils.encryptReferrer(new Crypt(), UUID.randomUUID().toString());
        int requests = BACKEND.getRequests().size();
        // The organic referrer given to onReferrer and the unencrypted string send no /refer/
        // request; the unencrypted one reports a Throwable. The valid referrer sent twice reaches
        // /refer/ both times, replying true the first time and false on the repeat.
        app().onReferrer("utm_source=google-play&utm_medium=organic");
        app().getUserUseCase().referrer("not-encrypted", collect);
        app().getUserUseCase().referrer(referrer, collect);
        // Two results cover the unreadable call and the first valid one; onReferrer is not given
        // collect, so it adds nothing.
        waitFor("first", () -> results.size() == 2);
        app().getUserUseCase().referrer(referrer, collect);
        waitFor("second", () -> results.size() == 3);

        assertTrue(results.get(0) instanceof Throwable);
        assertEquals(List.of(true, false), results.subList(1, 3));
        assertEquals(2, BACKEND.getRequests().subList(requests, BACKEND.getRequests().size()).stream()
                .filter(r -> r.path.startsWith("/refer/")).count());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void timerReplySetsTheUserFlagBeforeTheCallerHearsAndAnErrorKeepsIt() {
        // Waits until the config holds its timer duration as well as the user, so the timer calls
        // below run with both loaded.
        waitFor("user and config", () -> app().getUserUseCase().getUser().getUsername() != null
                && app().getConfigUseCase().getConfig().getTimerConfig().getDurationMillis() == 1800000);
        // The observer adds isTypeChanged to the same flags list that collect writes to, so the
        // two are recorded in order.
        app().getUserUseCase().register((user, isTypeChanged) -> flags.add(isTypeChanged));
        // A path the backend does not serve makes the timer request fail; the error reaches
        // collect and the user's timer flag stays true.
        app().getUserUseCase().setDomain("http://us.service-one.example/missing/");
        app().getUserUseCase().timer(collect);
        waitFor("error", () -> results.size() == 1);
        assertTrue(results.get(0) instanceof Throwable);
        assertTrue(app().getUserUseCase().getUser().isTimerEnabled());

        app().getUserUseCase().setDomain("http://us.service-one.example/");
        credit("friend-1", "friend-2", "friend-3");
        // With three installs and the working domain, the reply is an IUserTimer that is disabled
        // and counts 3 referrals.
        app().getUserUseCase().timer(collect);
        waitFor("timer", () -> results.size() == 2);
        IUserTimer timer = (IUserTimer) results.get(1);
        assertFalse(timer.isEnabled());
        assertEquals(3, timer.getReferrer().getCurrent());
        // The observer heard the change (not a type change), then the caller saw the flag off.
        assertEquals(List.of(false, false), flags);
        // Setting the flag to the value it already has calls no observer, so flags stays at two
        // entries.
        app().getUserUseCase().setTimerEnabled(false);
        assertEquals(2, flags.size());
    }
}
