/*
 * Drives the chat screens end to end against the backend started by TestSupport, signed in as a
 * user registered afresh before each test. Test data is written straight through
 * ServiceGenerator's clients: registrations, groups and messages. Checks then read the server's
 * view back with a raw request in groupOnServer. The UI is reached the way a user would reach it,
 * through the drawer's Chat entry, the chat pager's tabs, the new-group menu and the chat's menu.
 * Because loading is asynchronous, every assertion that depends on a response polls through
 * waitFor, and the click helper idles the main looper so that debounced clicks keep working from
 * test to test.
 */
package com.daldalix.arabaffiliates.ui.chat;

import static com.daldalix.arabaffiliates.TestSupport.clickDrawerItem;
import static com.daldalix.arabaffiliates.TestSupport.idle;
import static com.daldalix.arabaffiliates.TestSupport.snackbarText;
import static com.daldalix.arabaffiliates.TestSupport.waitFor;
import static com.daldalix.arabaffiliates.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.TestSupport;
import com.daldalix.arabaffiliates.data.rest.ServiceGenerator;
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.daldalix.arabaffiliates.domain.model.LoginResponse;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.gcm.GcmMessageHandler;
import com.daldalix.arabaffiliates.ui.attendance.AttendanceFragment;
import com.daldalix.arabaffiliates.ui.authentication.AuthenticationActivity;
import com.daldalix.arabaffiliates.ui.chat.chatHistory.ChatGroupsFragment;
import com.daldalix.arabaffiliates.ui.chat.groupCreator.ChatGroupCreatorActivity;
import com.daldalix.arabaffiliates.ui.chat.groupInfo.GroupInfoActivity;
import com.daldalix.arabaffiliates.ui.main.MainActivity;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Chats, attendees, new group, conversation and group info, run from the drawer's Chat
 * entry against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {
    /**
     * The application context, shared by SharedPreferencesHelper and the raw preference checks.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferencesHelper preferences;
    /**
     * The signed-in user; createGroup makes it owner and first member of every group, and
     * groupOnServer reads with its token.
     */
    private LoginResponse me;

    /**
     * Registers a new user and stores its token, id, name and email, so MainActivity and the chat
     * screens start already logged in.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        preferences = new SharedPreferencesHelper(context);
        me = register("Amal Haddad");
        preferences.setString("user_token_ignore_last", me.getToken());
        preferences.setString("user_id", me.getUserId());
        preferences.setString("name", "Amal Haddad");
        preferences.setString("email", "amal@example.com");
    }

    @Test
    public void chatsTabShowsTheGroupsWithTheirLastMessageAndATapOpensTheChat() throws Exception {
        LoginResponse omar = register("Omar Saleh");
        // A null name leaves the group unnamed. The chats list and the opened chat then show the
        // other member's name instead, as the assertions below check.
        String groupId = createGroup(null, omar);
        send(omar, groupId, "Hello Amal");
        ChatPagerActivity pager = openChatPager();
        RecyclerView chats = list(pager, ChatGroupsFragment.class);
        // The list fills only after the groups request answers, so the test polls until exactly
        // one row with the sent message is shown.
        waitFor("the group", () -> chats.getChildCount() == 1 && text(chats.getChildAt(0), R.id.title).equals("Hello Amal"));
        assertEquals("Omar Saleh", text(chats.getChildAt(0), R.id.name));

        send(omar, groupId, "Are you there?");
        // The pull reloads from the server, so the row's last message moves to the second message.
        TestSupport.pullToRefresh(fragment(pager, ChatGroupsFragment.class).getView().findViewById(R.id.swipeContainer));
        waitFor("the new last message", () -> text(chats.getChildAt(0), R.id.title).equals("Are you there?"));

        click(chats.getChildAt(0));
        // The tapped row's chat group is handed to ChatActivity as a Parcels extra; unwrapping it
        // shows the id and display name that were passed along.
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatGroup group = Parcels.unwrap(intent.getParcelableExtra(ChatActivity.KEY_CHAT_GROUP));
        assertEquals(groupId, group.getId());
        assertEquals("Omar Saleh", group.getName());
    }

    @Test
    public void withoutGroupsTheChatsTabSaysSoAndStoresNoHistory() {
        // Sets the flag to true first, so the false read at the end proves the fragment cleared it
        // after finding no groups.
        context.getSharedPreferences("arabaffiliates", 0).edit().putBoolean("chat_history", true).apply();
        ChatPagerActivity pager = openChatPager();
        TextView message = fragment(pager, ChatGroupsFragment.class).getView().findViewById(R.id.tv_message);
        waitFor("the no-chats text", () -> message.isShown()
                && message.getText().toString().equals("No chats yet. Pick an attendee to start one."));
        // The default of true means a missing key would also fail the check; only an explicit
        // false passes.
        assertFalse(context.getSharedPreferences("arabaffiliates", 0).getBoolean("chat_history", true));
    }

    @Test
    public void attendeesComePageByPageAndATapOpensAOneToOneChat() throws Exception {
        // Seventeen new users plus the signed-in one make more than one page, so a second load
        // must happen.
        for (int i = 0; i < 17; i++) {
            register("Attendee " + i);
        }
        ChatPagerActivity pager = openChatPager();
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView attendees = list(pager, AttendanceFragment.class);
        // The first load stops at 16 rows, so the 17 extra users force a further page.
        waitFor("the first page", () -> attendees.getAdapter().getItemCount() == 16);
        scrollToTheEndAndPull(attendees);
        waitFor("the second page", () -> attendees.getAdapter().getItemCount() > 16);
        // Growth past 16 with at most 32 shows one further page arrived. The concurrent pull did
        // not stack an extra page on top.
        assertTrue(attendees.getAdapter().getItemCount() <= 32);

        attendees.scrollToPosition(0);
        idle();
        String name = text(attendees.getChildAt(0), R.id.name);
        click(attendees.getChildAt(0));
        // Tapping an attendee first creates the group on the server, so the next activity is only
        // started once that call returns.
        waitFor("the chat", () -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatGroup group = Parcels.unwrap(intent.getParcelableExtra(ChatActivity.KEY_CHAT_GROUP));
        assertEquals(name, group.getName());
        JsonObject stored = groupOnServer(group.getId());
        // A one-to-one chat holds exactly the user and the tapped attendee, and the server names
        // it after the attendee.
        assertEquals(2, stored.get("membersCount").getAsInt());
        assertEquals(name, stored.get("name").getAsString());
    }

    @Test
    public void newGroupIsCreatedWithThePickedPeopleAndTheUserAsOwner() {
        register("Omar Saleh");
        register("Lina Nasser");
        ChatGroupCreatorActivity creator = openCreator();
        RecyclerView people = creator.findViewById(R.id.recyclerView);
        ((EditText) creator.findViewById(R.id.group_subject)).setText("Growth team");
        click(people.getChildAt(0));
        click(people.getChildAt(1));
        // A picked row's check circle takes the primary colour; unpicked rows use grey, as the
        // refusal test shows.
        assertEquals(context.getColor(R.color.primary), checkColor(people.getChildAt(0)));
        click(creator.findViewById(R.id.next));

        waitFor("the chat", () -> shadowOf(creator).peekNextStartedActivity() != null);
        Intent intent = shadowOf(creator).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // After a successful creation the creator finishes, so Back does not return to it.
        assertTrue(creator.isFinishing());
        ChatGroup group = Parcels.unwrap(intent.getParcelableExtra(ChatActivity.KEY_CHAT_GROUP));
        assertEquals("Growth team", group.getName());
        JsonObject stored = groupOnServer(group.getId());
        assertEquals("Growth team", stored.get("name").getAsString());
        // Three members: the two picked people plus the user, who is added as owner without being
        // picked.
        assertEquals(3, stored.get("membersCount").getAsInt());
        assertEquals(me.getUserId(), stored.get("ownerId").getAsString());
    }

    @Test
    public void nextAsksForASubjectAndTwoPeopleAndShowsARefusal() {
        register("Omar Saleh");
        register("Lina Nasser");
        ChatGroupCreatorActivity creator = openCreator();
        RecyclerView people = creator.findViewById(R.id.recyclerView);
        click(people.getChildAt(0));
        click(creator.findViewById(R.id.next));
        // With one pick and no subject, the subject check answers first, in a snackbar rather than
        // a dialog.
        waitFor("the subject request", () -> snackbarText(creator).equals("Please enter the group's subject."));

        ((EditText) creator.findViewById(R.id.group_subject)).setText("Growth team");
        click(people.getChildAt(1));
        // A second tap on the same row unpicks it, so the row falls back to grey.
        click(people.getChildAt(1));
        assertEquals(context.getColor(R.color.md_grey_400), checkColor(people.getChildAt(1)));
        click(creator.findViewById(R.id.next));
        waitFor("the two people rule", () -> snackbarText(creator).equals("Please pick at least two people."));

        click(people.getChildAt(1));
        // An unknown user id makes the create request fail on the server, which exercises the
        // error dialog path while the creator stays open.
        preferences.setString("user_id", "no-such-user");
        click(creator.findViewById(R.id.next));
        // waitForDialog returns the dialog once its content matches, so its title can also be
        // read.
        MaterialDialog dialog = waitForDialog("Something went wrong on the server.");
        assertEquals("The group could not be created", dialog.getTitleView().getText().toString());
        assertFalse(creator.isFinishing());
        // On refusal nothing is started and the creator is left open for another try.
        assertNull(shadowOf(creator).getNextStartedActivity());

        // The refused attempt leaves no extra member behind: one pick is again too few to send.
        TestSupport.click(dialog, DialogAction.POSITIVE);
        click(people.getChildAt(1));
        click(creator.findViewById(R.id.next));
        // No new dialog appeared after the refused attempt, so one pick was stopped locally, as it
        // should be.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chatSendsAndReceivesMessagesAndOpensGroupInfo() {
        LoginResponse omar = register("Omar Saleh");
        // A named group keeps its own name, which the chat shows as its title.
        ChatGroup group = group(createGroup("Launch", omar), "Launch");
        ChatActivity chat = openChat(group);
        assertEquals("Launch", chat.getTitle());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);

        ((EditText) chat.findViewById(R.id.message)).setText("Hi all");
        // The sent message appears at once as row 0, under the user's stored name, before the
        // server answers.
        click(chat.findViewById(R.id.send_btn));
        assertEquals("Amal Haddad", text(messages.getChildAt(0), R.id.name));
        assertEquals("Hi all", text(messages.getChildAt(0), R.id.title));
        waitFor("the message on the server", () -> groupOnServer(group.getId()).get("lastMessage").getAsString().equals("Hi all"));

        // The push for a different group id comes first and must be ignored; otherwise the count
        // below would reach 3 instead of 2, the own message plus the pushed one.
        push(group.getId() + "0", "Elsewhere");
        push(group.getId(), "Welcome");
        waitFor("the pushed message", () -> messages.getAdapter().getItemCount() == 2);
        assertEquals("Omar Saleh", text(messages.getChildAt(1), R.id.name));
        assertEquals("Welcome", text(messages.getChildAt(1), R.id.title));

        // Group info receives the same group as a Parcels extra under its own key.
        shadowOf(chat).clickMenuItem(R.id.action_group_info);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), intent.getComponent().getClassName());
        ChatGroup shown = Parcels.unwrap(intent.getParcelableExtra(GroupInfoActivity.KEY_CHAT_GROUP));
        assertEquals(group.getId(), shown.getId());

        // An unknown token makes the next send fail, which the chat reports with the connection
        // error snackbar.
        preferences.setString("user_token_ignore_last", "no-such-token");
        ((EditText) chat.findViewById(R.id.message)).setText("Lost");
        click(chat.findViewById(R.id.send_btn));
        waitFor("the failure", () -> snackbarText(chat).equals(context.getString(R.string.error_connection)));
    }

    @Test
    public void renameChangesTheTitleOnlyWhenTheBackendAgrees() {
        ChatGroup group = group(createGroup("Launch", register("Omar Saleh")), "Launch");
        ChatActivity chat = openChat(group);
        // Logs are cleared so the wait only sees this rename's log line.
        ShadowLog.clear();
        // A blank name is refused by the server. The presenter logs the refusal and the title
        // stays as it was.
        rename(chat, "   ");
        waitFor("the refusal", () -> ShadowLog.getLogsForTag("ChatPresenter").stream()
                .anyMatch(log -> log.msg.equals("Rx onNext getSuccess false")));
        assertEquals("Launch", chat.getTitle());

        rename(chat, "Roadmap");
        // The title changes only after a successful response, hence the wait before comparing it
        // with the server's name.
        waitFor("the new title", () -> chat.getTitle().equals("Roadmap"));
        assertEquals("Roadmap", groupOnServer(group.getId()).get("name").getAsString());
    }

    @Test
    public void groupInfoPagesTheMembersOpensAChatWithOneAndItsMenuLogsOut() throws Exception {
        // Seventeen other members plus the user make 18, more than the 16-row first page of group
        // info.
        LoginResponse[] others = new LoginResponse[17];
        for (int i = 0; i < others.length; i++) {
            others[i] = register("Member " + i);
        }
        ChatActivity chat = openChat(group(createGroup("Everyone", others), "Everyone"));
        shadowOf(chat).clickMenuItem(R.id.action_group_info);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView members = info.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> members.getAdapter().getItemCount() == 16);
        scrollToTheEndAndPull(members);
        // Exactly 18 after the concurrent pull shows no member row was loaded twice.
        waitFor("the second page", () -> members.getAdapter().getItemCount() == 18);
        members.scrollToPosition(0);
        idle();
        // The user's own row may come first, so the next row is taken to open a chat with someone
        // else.
        View member = text(members.getChildAt(0), R.id.name).equals("Amal Haddad") ? members.getChildAt(1) : members.getChildAt(0);
        String name = text(member, R.id.name);
        click(member);
        waitFor("the chat", () -> shadowOf(info).peekNextStartedActivity() != null);
        ChatGroup opened = Parcels.unwrap(shadowOf(info).getNextStartedActivity().getParcelableExtra(ChatActivity.KEY_CHAT_GROUP));
        assertEquals(name, opened.getName());
        // Tapping a member opens a new two-person chat with them, not the large group.
        assertEquals(2, groupOnServer(opened.getId()).get("membersCount").getAsInt());

        shadowOf(info).clickMenuItem(R.id.action_logout);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), intent.getComponent().getClassName());
        // Logout starts authentication with CLEAR_TASK, finishes this screen and empties the
        // stored token.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(info.isFinishing());
        assertEquals("", preferences.getString("user_token_ignore_last"));
    }

    /**
     * Scrolls the list to its end, which starts loading the next page, and pulls it while that
     * page loads.
     */
    private static void scrollToTheEndAndPull(RecyclerView list) throws Exception {
        // A scroll far beyond any list length reaches the last row, which starts the next page
        // load.
        list.scrollBy(0, 100_000);
        // The list sits directly inside its SwipeRefreshLayout, so the parent is what gets pulled.
        TestSupport.pullToRefresh((SwipeRefreshLayout) list.getParent());
    }

    private ChatPagerActivity openChatPager() {
        // Starts MainActivity from its own intent builder, then follows the drawer's Chat entry to
        // the intent it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.buildIntent(context)).setup().get();
        clickDrawerItem(main, "Chat");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatPagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatPagerActivity.class, intent).setup().get();
    }

    private ChatGroupCreatorActivity openCreator() {
        ChatPagerActivity pager = openChatPager();
        // The pager's new-group menu item starts the creator, which is then built from that
        // captured intent.
        shadowOf(pager).clickMenuItem(R.id.action_new_group);
        ChatGroupCreatorActivity creator = Robolectric.buildActivity(ChatGroupCreatorActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        RecyclerView people = creator.findViewById(R.id.recyclerView);
        // The creator's people list loads from the server; tests tap rows 0 and 1, so at least two
        // must be shown.
        waitFor("the attendees", () -> people.getChildCount() >= 2);
        return creator;
    }

    /**
     * The chat as the chats tab opens it.
     */
    private ChatActivity openChat(ChatGroup group) {
        // A bare Activity hosts Navigator, so the intent under test is the one Navigator itself
        // builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator(host).navigateToChatActivity(group);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void rename(ChatActivity chat, String name) {
        shadowOf(chat).clickMenuItem(R.id.action_rename_group);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        TestSupport.click(dialog, DialogAction.POSITIVE);
    }

    private static void push(String groupId, String message) {
        // These extras are what the push handler reads: sender, title shown as the author, message
        // text and the target group.
        Intent intent = new Intent().putExtra("from", "sender").putExtra("title", "Omar Saleh")
                .putExtra("message", message).putExtra("group_id", groupId);
        // Creating the service and sending one start command delivers the push the way the system
        // would; idling then lets posted UI updates run.
        Robolectric.buildService(GcmMessageHandler.class, intent).create().startCommand(0, 1);
        idle();
    }

    /**
     * Clicks, then runs the main looper: ButterKnife's debouncing listener takes clicks again (a
     * static flag, so later tests need it too) only when its posted reset has run.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Searches the added fragments in order and returns the first of the given type; the
        // pager's tabs are found this way rather than by id.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        // Fails the test when the screen holds no fragment of that type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        return fragment(activity, page).getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int checkColor(View row) {
        return ((TextView) row.findViewById(R.id.checkCircle)).getCurrentTextColor();
    }

    /**
     * Registers through the real login client and fails the test unless the server reports
     * success.
     */
    private static LoginResponse register(String name) {
        User user = new User();
        user.setFullName(name);
        user.setJobTitle("Growth Lead");
        user.setCompany("Acme");
        // A random address keeps every registration new, so repeated runs and loops never collide
        // on the email.
        user.setEmail("chat-" + UUID.randomUUID() + "@example.com");
        user.setPassword("password1");
        LoginResponse response = ServiceGenerator.getLoginClient().registerRx(user).toBlocking().first();
        assertTrue(response.getSuccess());
        return response;
    }

    /**
     * The user is always owner and first member, followed by the given others; a null name is sent
     * as is.
     */
    private String createGroup(String name, LoginResponse... others) {
        ChatGroup group = new ChatGroup();
        group.setName(name);
        group.setOwnerId(me.getUserId());
        group.getMembersIds().add(me.getUserId());
        for (LoginResponse other : others) {
            group.getMembersIds().add(other.getUserId());
        }
        // Blocks on the first emission and returns only the new group's id.
        return ServiceGenerator.getChatClient().createChatGroupRx(group).toBlocking().first().getGroupId();
    }

    private static void send(LoginResponse sender, String groupId, String message) {
        // Posts as the given sender, using that sender's token, and fails the test unless the
        // server reports success.
        assertTrue(ServiceGenerator.getChatClient().sendMessageRx(sender.getToken(), groupId,
                new Chat("sender", message)).toBlocking().first().getSuccess());
    }

    /**
     * Builds just enough of a group, id and name, for the chat screen to open.
     */
    private static ChatGroup group(String id, String name) {
        ChatGroup group = new ChatGroup();
        group.setId(id);
        group.setName(name);
        return group;
    }

    /**
     * The group as the backend lists it to the user, with the owner the app's model leaves out.
     */
    private JsonObject groupOnServer(String id) {
        // Asks for the groups visible to the user, with the user's token in the header the app
        // uses.
        Request request = new Request.Builder().url(ServiceGenerator.getBaseUrl() + "chat/groups")
                .header("token", me.getToken()).build();
        try {
            String body = new OkHttpClient().newCall(request).execute().body().string();
            // Walks the JSON array and returns the first entry whose id matches.
            for (JsonElement group : new JsonParser().parse(body).getAsJsonArray()) {
                if (group.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return group.getAsJsonObject();
                }
            }
        } catch (IOException e) {
            // A network failure fails the test, as does a group that is not listed.
            throw new AssertionError(e);
        }
        throw new AssertionError("no group " + id);
    }
}
