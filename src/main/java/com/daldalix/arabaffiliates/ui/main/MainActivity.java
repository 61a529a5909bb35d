/*
 * Runs the main screen: a toolbar with its own title view, a side drawer under an account header,
 * and a container that shows section fragments. A drawer click either pushes a section fragment
 * through addFragment or launches another activity. addFragment records each pushed section in two
 * parallel stacks, one for identifiers and one for titles; the reselection guards read these
 * stacks, and onBackPressed trims them back to the home entry. onCreate binds the views before it
 * builds the drawer. It also starts a background login, tags Crashlytics reports with the user's
 * details and refreshes the GCM registration.
 */
package com.daldalix.arabaffiliates.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.gcm.GcmPresenter;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.ui.contactus.ContactUsFragment;
import com.daldalix.arabaffiliates.ui.editProfile.EditProfileFragment;
import com.daldalix.arabaffiliates.ui.exhibitors.ExhibitorsFragment;
import com.daldalix.arabaffiliates.ui.main.aboutEvent.AboutEventFragment;
import com.daldalix.arabaffiliates.ui.speakers.SpeakersFragment;
import com.daldalix.arabaffiliates.ui.sponsors.SponsorsFragment;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.crashlytics.android.Crashlytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.LinkedList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * <h1>
 * first default screen
 * </h1>
 * load fragments from side menu
 */
public class MainActivity extends BaseActivity implements MainContract.View, AboutEventFragment.OnFragmentInteractionListener, EditProfileFragment.OnEditProfileListener {
    private static final int PROFILE_SETTING = 1;

    //save our header or result
    private AccountHeader headerResult = null;
    /**
     * The built drawer. It stays null until initDrawerMenu finishes, which is why onBackPressed
     * checks it before use.
     */
    private Drawer result = null;

    /**
     * The single profile in the header. onUpdateProfile changes this same object and passes it
     * back to the header to redraw.
     */
    IProfile profile;

    /**
     * Parallel stacks with the newest entry at the head, so getFirst is the section on top.
     * Example: Home, then Speakers, then Contact Us gives identifiers [8, 3, 0] and titles
     * [Contact Us, Speakers, Home].
     */
    private LinkedList<String> titlesStack = new LinkedList<>();
    private LinkedList<Integer> identifiersStack = new LinkedList<>();

    /**
     * Created in onCreate and released in onDestroy, so its Rx subscription and token tracker do
     * not outlive the activity.
     */
    MainContract.ActionsListener mActionsListener;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbarLayout;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * True until the first home fragment is shown. That one fragment replaces the container
     * without a back stack entry; every later Home selection is stacked like any other section.
     */
    private boolean firstHomeFragment = true;

    /**
     * Returns a plain intent with no extras, so the activity needs nothing from its caller.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity can use its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the toolbar, app bar and
        // title by id and fails if any is missing.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because section titles are written into toolbarTitle
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Needs the bound toolbar, since the drawer attaches its toggle to it.
        initDrawerMenu(savedInstanceState);

        // mSharedPreferencesHelper is inherited from BaseActivity. The presenter reads stored
        // credentials from it to log in again without showing any UI.
        mActionsListener = new MainPresenter(mSharedPreferencesHelper);
        mActionsListener.loginInBackGround();

        //For Tester. Send data to crashlytics
        configTesterDataToCrashlytics();

        //Refresh gcm registration token every app loading(main activity)
        refreshGCMToken();
    }

    private void refreshGCMToken() {
        // Runs on every creation of this activity, so the registration token is refreshed each
        // time the app opens its main screen.
        new GcmPresenter(this, mSharedPreferencesHelper).startRegisterGcm();
    }

    /**
     * These identifiers are used as drawer item ids, as switch cases, as entries in
     * identifiersStack and, turned into strings, as fragment tags. EDIT_PROFILE has no drawer
     * item; only openEditProfileFragment uses it.
     */
    private static final int DRAWER_ITEM_IDENTIFIER_HOME = 0;
    private static final int DRAWER_ITEM_IDENTIFIER_SCHEDULE = 1;
    private static final int DRAWER_ITEM_IDENTIFIER_EXHIBITORS = 2;
    private static final int DRAWER_ITEM_IDENTIFIER_SPEAKERS = 3;
    private static final int DRAWER_ITEM_IDENTIFIER_CHAT = 4;
    private static final int DRAWER_ITEM_IDENTIFIER_SPONSORS = 5;
    private static final int DRAWER_ITEM_IDENTIFIER_LOCATION = 6;
    private static final int DRAWER_ITEM_IDENTIFIER_NOTIFICATIONS = 7;
    private static final int DRAWER_ITEM_IDENTIFIER_CONTACT_US = 8;
    private static final int DRAWER_ITEM_IDENTIFIER_LOGOUT = 9;
    private static final int DRAWER_ITEM_IDENTIFIER_EDIT_PROFILE = 10;

    private void initDrawerMenu(Bundle savedInstanceState) {
        // The profile must exist before the header that lists it, and the header must exist before
        // the drawer that embeds it.
        initDrawerMenuProfile();
        initDrawerMenuHeader(savedInstanceState);

        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withSliderBackgroundColorRes(R.color.md_grey_50)
                .withToolbar(toolbar)
                .withDisplayBelowStatusBar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withRootView(R.id.drawer_layout)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.home).withIcon(new IconDrawable(this, MaterialIcons.md_home).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_HOME),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_speakers).withIcon(new IconDrawable(this, MaterialIcons.md_account_circle).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_SPEAKERS),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_sponsors).withIcon(new IconDrawable(this, MaterialCommunityIcons.mdi_briefcase_check).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_SPONSORS),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_exhibitors).withIcon(R.drawable.ic_exhibitors).withIdentifier(DRAWER_ITEM_IDENTIFIER_EXHIBITORS),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_chat).withSelectable(false).withIcon(new IconDrawable(this, MaterialIcons.md_forum).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_CHAT),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_schedule).withSelectable(false).withIcon(new IconDrawable(this, MaterialCommunityIcons.mdi_calendar_text).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_SCHEDULE),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_location).withSelectable(false).withIcon(R.drawable.ic_location).withIdentifier(DRAWER_ITEM_IDENTIFIER_LOCATION),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName(R.string.drawer_item_notifications).withSelectable(false).withIcon(R.drawable.ic_notify).withIdentifier(DRAWER_ITEM_IDENTIFIER_NOTIFICATIONS),
                        new SecondaryDrawerItem().withName(R.string.drawer_item_contact_us).withIcon(R.drawable.ic_contactus).withIdentifier(DRAWER_ITEM_IDENTIFIER_CONTACT_US),
                        new SecondaryDrawerItem().withName(R.string.action_logout).withIcon(new IconDrawable(this, MaterialCommunityIcons.mdi_logout).colorRes(R.color.primary)).withIdentifier(DRAWER_ITEM_IDENTIFIER_LOGOUT)
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // A click on the section already on top does nothing. Example: with
                    // identifiersStack [3, 0], tapping Speakers (3) skips the switch and returns
                    // false. When the stack is empty, any item is accepted.
                    if (drawerItem != null &&
                            (identifiersStack.size() == 0 || drawerItem.getIdentifier() != identifiersStack.getFirst())) { // Don't reselect the same identifier
                        int identifier = (int) drawerItem.getIdentifier();
                        // Items that have sub-items only expand or collapse. Returning true
                        // consumes the click, so the drawer stays open and no section opens.
                        if (((IExpandable) drawerItem).getSubItems() != null) {
                            //handle expandable item
                            result.getAdapter().toggleExpandable(position);
                            return true;
                        } else {
                            // Home, Exhibitors, Speakers, Sponsors and Contact Us push fragments
                            // onto the stacks. Chat, Schedule, Location and Notifications open
                            // other activities and leave the stacks unchanged, which matches their
                            // withSelectable(false) flag. Logout is handed to the inherited logout
                            // method. Any other identifier falls through and does nothing.
                            switch (identifier) {
                                case DRAWER_ITEM_IDENTIFIER_HOME:
                                    addFragment(AboutEventFragment.newInstance(getString(R.string.home)), identifier);
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_EXHIBITORS:
                                    addFragment(ExhibitorsFragment.newInstance(getString(R.string.drawer_item_exhibitors)), identifier);
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_SPEAKERS:
                                    addFragment(SpeakersFragment.newInstance(getString(R.string.drawer_item_speakers)), identifier);
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_CHAT:
                                    mNavigator.navigateToChatPagerActivity();
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_SCHEDULE:
                                    mNavigator.navigateToSessionsActivity();
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_SPONSORS:
                                    addFragment(SponsorsFragment.newInstance(getString(R.string.drawer_item_sponsors)), identifier);
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_CONTACT_US:
                                    addFragment(ContactUsFragment.newInstance(getString(R.string.drawer_item_contact_us)), identifier);
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_LOCATION:
                                    mNavigator.navigateToMapActivity();
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_NOTIFICATIONS:
                                    mNavigator.navigateToNotificationsActivity();
                                    break;
                                case DRAWER_ITEM_IDENTIFIER_LOGOUT:
                                    logout();
                                    break;
                            }
                        }
                    }
                    // Returning false lets the drawer finish handling the click, including closing
                    // itself.
                    return false;
                })
                .withSavedInstance(savedInstanceState)
                .build();
        // Only on first creation. After a restore, the drawer's saved selection and the restored
        // fragments are used instead, so Home is not added a second time.
        if (savedInstanceState == null) {
            // set the selection to the home item
            result.setSelection(DRAWER_ITEM_IDENTIFIER_HOME);
        }
    }

    private void initDrawerMenuHeader(Bundle savedInstanceState) {
        // Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withSelectionListEnabledForSingleProfile(false)
                .withHeaderBackground(R.color.primary)
                .addProfiles(profile)
                .withOnAccountHeaderListener((view, clickedProfile, current) -> {
                    // Clicking the profile row opens the edit profile screen. Returning false
                    // leaves the header's default handling in place.
                    if (clickedProfile instanceof IDrawerItem) {
                        openEditProfileFragment();
                    }
                    return false;
                })
                .withSavedInstance(savedInstanceState)
                .build();
    }

    private void initDrawerMenuProfile() {
        // Name, email and photo come from stored preferences. onUpdateProfile reads the same keys
        // again after an edit.
        String name = mSharedPreferencesHelper.getString("name");
        String email = mSharedPreferencesHelper.getString("email");
        String userPhotoUrl = User.getMyPhotoUrl(mSharedPreferencesHelper);

        //Setup Drawer profile Item
        profile = new ProfileDrawerItem().withName(name).withEmail(email).withIcon(userPhotoUrl).withIdentifier(DRAWER_ITEM_IDENTIFIER_HOME);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit profile and logout are handled here; any other menu item is passed to the
        // superclass, and its result is returned.
        boolean bReturn = true;
        switch (item.getItemId()) {
            case R.id.action_edit_profile:
                openEditProfileFragment();
                break;
            case R.id.action_logout:
                logout();
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;

        }

        return bReturn;
    }

    /**
     * Writes the drawer state into the bundle first and then the header state into the same
     * bundle. The withSavedInstance calls in initDrawerMenu read both back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle bundle = result.saveInstanceState(outState);

        //add the values which need to be saved from the accountHeader to the bundle
        super.onSaveInstanceState(headerResult.saveInstanceState(bundle));
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it; the fragments and stacks stay as they
        // are.
        if (result != null && result.isDrawerOpen()) {
            //handle the back press :D close the drawer first and if the drawer is closed close the activity
            result.closeDrawer();
        } else {
            // clean all fragments in backstack
            super.onBackPressed();
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }

            Logger.debug(this, "titlesStack size " + titlesStack.size());
            Logger.debug(this, "IdentifiersStack size " + identifiersStack.size());

            // back to the last (Home) entry of both stacks
            while (titlesStack.size() > 1 && identifiersStack.size() > 1) {
                titlesStack.removeFirst();
                identifiersStack.removeFirst();
            }

            // Resets the title and the drawer highlight to that last entry. The false argument
            // changes the selection without firing the click listener, so no new fragment is
            // added.
            if (titlesStack.size() > 0 && identifiersStack.size() > 0) {
                toolbarTitle.setText(R.string.home);
                result.setSelection(identifiersStack.getFirst(), false);
            }
        }
    }

    private void addFragment(BaseFragment fragment, int identifier) {
        // Both stacks are pushed before the transaction, so the reselection guards see the new
        // section at once.
        identifiersStack.addFirst(identifier);
        toolbarTitle.setText(fragment.getTitle());
        titlesStack.addFirst(fragment.getTitle());
        // Only the first Home selection replaces the container and skips the back stack, so that
        // back from it leaves the activity.
        if (identifier == DRAWER_ITEM_IDENTIFIER_HOME && firstHomeFragment) {
            firstHomeFragment = false;
            //remove support appbar shadow
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appbarLayout.setElevation(0);
            }
            // the first home fragment is not added to the backStack
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, String.valueOf(identifier))
                    .commit();
        } else {
            // Every other section is added on top of the previous fragment and recorded in the
            // back stack, so onBackPressed can pop it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, String.valueOf(identifier))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onUpdateProfile() {
        // Called after an edit has been saved. The values are read again from preferences rather
        // than passed in.
        String name = mSharedPreferencesHelper.getString("name");
        String email = mSharedPreferencesHelper.getString("email");
        String userPhotoUrl = User.getMyPhotoUrl(mSharedPreferencesHelper);

        profile.withName(name);
        profile.withEmail(email);
        profile.withIcon(userPhotoUrl);

        // Redraws the header with the updated profile; changing the fields alone does not refresh
        // what is shown.
        headerResult.updateProfile(profile);
    }

    private void openEditProfileFragment() {
        //open edit profile fragment only if it isn't already on top
        if (identifiersStack.size() == 0 || DRAWER_ITEM_IDENTIFIER_EDIT_PROFILE != identifiersStack.getFirst()) {
            // Reached from the header's profile row and from the options menu, both of which go
            // through the top-of-stack check above.
            addFragment(EditProfileFragment.newInstance(getString(R.string.drawer_item_edit_profile)), DRAWER_ITEM_IDENTIFIER_EDIT_PROFILE);
        }
    }

    /**
     * Attaches the stored user id, name and email to crash reports, so a report can be matched to
     * the user.
     */
    private void configTesterDataToCrashlytics() {
        //set user id
        Crashlytics.setUserIdentifier(mSharedPreferencesHelper.getString("user_id"));
        //set user name
        Crashlytics.setUserName(mSharedPreferencesHelper.getString("name"));
        Crashlytics.setUserEmail(mSharedPreferencesHelper.getString("email"));
    }

    /**
     * The ViewBinder connects this method to toolbar clicks through a debouncing listener.
     */
    @OnClick(R.id.toolbar)
    public void onToolBarClick() {
        UIHelper.showAppInfoDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending login request and stops the token tracker, so their callbacks
        // cannot write preferences after the activity is gone.
        mActionsListener.onDestroyView();
    }
}
