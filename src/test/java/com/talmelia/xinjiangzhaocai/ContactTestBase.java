/*
 * Gives contact tests a signed-in main screen and ways to reach and read its contact lists. signIn
 * waits for the synced institutions and groups, and main builds MainActivity. contactTab and
 * departments then open the contacts tab and its department page, and rows, row and crumb read or
 * tap those lists after forcing a fixed-size layout. PhoneBook answers the app's device-contact
 * queries with fixed rows and can hold a query open through gate.
 */
package com.talmelia.xinjiangzhaocai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.fragment.ContactDepartmentFragment;
import com.talmelia.xinjiangzhaocai.fragment.ContactFragment;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;

/** Helpers of the contact tests: main screen after login, rows and texts found by their words. */
public abstract class ContactTestBase extends AppTestBase {


    /** Logs in and waits until the contacts and groups that the login fetches are stored and handed on. */
    protected UserInfoDao signIn(String account) {
        final UserInfoDao user = loginAs(account);
        // Both lists must be non-empty, so an account with no institutions or no groups times out
        // here.
        waitFor("contacts of " + account, () -> !DaoUtlis.getInstitutionsList(app(), user.getDbUserId()).isEmpty()
                && !DaoUtlis.getGroupAll(app(), user.getDbUserId()).isEmpty());
        try {
            // The real-time pause lets work still running off the main thread post its results,
            // which idle() then runs on the looper.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        return user;
    }

    /** Main, its tab fragments all attached. */
    protected MainActivity main() {
        // setup() creates, starts and resumes the activity, and idle() then runs what it posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected MainActivity openMain(String account) {
        signIn(account);
        return main();
    }

    /** Taps Main's contacts tab. */
    protected static ContactFragment contactTab(MainActivity main) {
        // The click goes to the title's grandparent, the view that holds the tab's title, and
        // lands past the double-click guard. frames() then runs the looper clock so the switched
        // fragment lays out.
        click((View) text(main.findViewById(R.id.tablayout), main.getString(R.string.title_contact)).getParent().getParent());
        frames();
        return fragment(main.getSupportFragmentManager().getFragments(), ContactFragment.class);
    }

    /** The list of the contacts tab's department page. */
    protected static RecyclerView departments(MainActivity main) {
        ContactFragment tab = contactTab(main);
        // The department page is a child fragment of the contacts tab, not of the activity.
        return fragment(tab.getChildFragmentManager().getFragments(), ContactDepartmentFragment.class)
                .getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // Returns the first match. An empty list or no match fails the test.
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The names of the list's rows (section, department, person or group), in order. */
    protected static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows below the 1600 px height are missing. Each row
        // adds every visible one of its title, department and name texts in that order, so a row
        // showing two of them adds two entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_title, R.id.tv_department, R.id.tv_name}) {
                TextView name = list.getChildAt(i).findViewById(id);
                if (name != null && name.getVisibility() == View.VISIBLE) {
                    out.add(name.getText().toString());
                }
            }
        }
        return out;
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row that has any descendant whose text matches exactly.
            if (lastText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Picks the option in the picker that is showing and confirms it. */
    protected static void pick(Activity activity, String option) {
        // Each click first advances the looper clock past the double-click guard, so the confirm
        // tap is not swallowed.
        click(text(activity, option));
        click(text(activity, "确定"));
    }

    /** Taps the breadcrumb's crumb that reads the text. */
    protected static void crumb(TextView path, String text) {
        Spanned spanned = (Spanned) path.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The span's covered text must match exactly. The path's text must be a Spanned, or
            // the cast above fails.
            if (text.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                span.onClick(path);
                idle();
                return;
            }
        }
        throw new AssertionError("no crumb " + text + " in " + spanned);
    }

    /** Lets the screen lay itself out (frames run on the looper's clock). */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected Intent started() {
        // Robolectric removes the intent it returns, so each call yields the next one, or null
        // once none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void layout(View view) {
        idle();
        // A fixed, exact 480 by 1600 px measure and layout make the RecyclerView bind and place
        // children without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Stand-in data of the device's contacts provider: phone rows (id, name, number), no e-mails. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row holds an id, a name and a number, read by index in query.
         */
        public static final String[][] ROWS = {
                {"1", "王医生", "138-0000 9999"}, {"2", "阿里客服", "95188,95199"}, {"3", "开发区物业", "0991 1234567"}};

        /** When set, a query waits for it (a slow read); served is set once a query has answered. */
        public static volatile CountDownLatch gate;
        public static volatile boolean served;

        public static void install() {
            // The flags are static, so they are reset first or they would carry over from a
            // previous test.
            gate = null;
            served = false;
            Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                if (gate != null) {
                    // Blocks the querying thread until the test counts the gate down.
                    gate.await();
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            served = true;
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only phone queries get rows. Any other URI, such as e-mail data, gets an empty
            // cursor with the requested columns.
            if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                return cursor;
            }
            // The first selection argument, with % removed, is matched as a substring of the name,
            // so %ab% keeps names containing ab. No arguments gives an empty part, which every
            // name contains.
            String part = args == null ? "" : args[0].replace("%", "");
            for (String[] row : ROWS) {
                if (row[1].contains(part)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // CONTACT_ID gets the id, DISPLAY_NAME gets the name, and every other
                        // requested column gets the number.
                        values[i] = Phone.CONTACT_ID.equals(projection[i]) ? row[0]
                                : Phone.DISPLAY_NAME.equals(projection[i]) ? row[1] : row[2];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
