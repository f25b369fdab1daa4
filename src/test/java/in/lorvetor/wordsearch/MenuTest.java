/*
 * Walks the home menus under Robolectric: the one-time announcement, each Home button and Back,
 * the stored volume setting and how it silences clicks after a restart, closing the rules and
 * options panels by button or background, the share, rate and more-apps intents with and without a
 * store app, and the infinity dialog's figures and Play button.
 */
package in.lorvetor.wordsearch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static in.lorvetor.wordsearch.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstStartShowsTheAnnouncementOverHomeOnce() {
        // Built directly on a fresh database, so this is the app's first start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof AnnouncementFragment);
        // Okay pops the back stack to Home and plays the click.
        click(main, R.id.Okay);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(shadowOf(main.getSounds()).wasResourcePlayed(R.raw.button_click));
        controller.pause().stop().destroy();

        // The announcement flag is stored now, so a second start shows Home alone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackReturns() {
        MainActivity main = startMain().get();
        // Robolectric's display is 320 px wide.
        assertEquals(R.drawable.word_search_280, drawable(main.findViewById(R.id.word_search)));
        // Each button opens its screen and plays the click through Home's pool, and Back then
        // returns to Home.
        int[] buttons = {R.id.main_game, R.id.infinity_game, R.id.options};
        Class<?>[] screens = {TrackFragment.class, InfinityGameFragment.class, OptionsFragment.class};
        for (int k = 0; k < buttons.length; k++) {
            // Taken before the click, while Home is still shown, because its click plays through
            // this pool.
            SoundPool homeSounds = ((HomeFragment) shown(main)).sounds;
            click(main, buttons[k]);
            assertTrue(screens[k].isInstance(shown(main)));
            assertTrue(shadowOf(homeSounds).wasResourcePlayed(R.raw.button_click));
            main.onBackPressed();
            idle();
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    @Test
    public void volumeIsStoredAndEveryClickFollowsItAfterARestart() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        click(main, R.id.options);
        // The speaker icon shows sound on, the starting setting.
        assertEquals(R.drawable.speaker, drawable(main.findViewById(R.id.options_volume_image)));
        click(main, R.id.volume);
        assertEquals(R.drawable.mute, drawable(main.findViewById(R.id.options_volume_image)));
        // Tapping volume stores sound off at once.
        assertFalse(new MainDbBackend(main).getVolume());
        // Clears earlier plays so only the clicks below count.
        shadowOf(main.getSounds()).clearPlayed();
        click(main, R.id.game_rules);
        click(main, R.id.game_rules_dialog_close);
        // The rules open and close without the click sound while muted.
        assertFalse(shadowOf(main.getSounds()).wasResourcePlayed(R.raw.button_click));
        controller.pause().stop().destroy();

        // A new activity reads the stored setting, so its clicks stay silent.
        main = startMain().get();
        SoundPool homeSounds = ((HomeFragment) shown(main)).sounds;
        click(main, R.id.options);
        assertFalse(shadowOf(homeSounds).wasResourcePlayed(R.raw.button_click));
        assertEquals(R.drawable.mute, drawable(main.findViewById(R.id.options_volume_image)));
        // Switching sound on is heard.
        click(main, R.id.volume);
        assertTrue(shadowOf(main.getSounds()).wasResourcePlayed(R.raw.button_click));
        assertTrue(new MainDbBackend(main).getVolume());
    }

    @Test
    public void rulesAndOptionsCloseByButtonOrBackground() {
        MainActivity main = startMain().get();
        click(main, R.id.options);
        click(main, R.id.game_rules);
        assertTrue(shown(main) instanceof GameRulesFragment);
        click(main, R.id.game_rules_dialog_close);
        assertTrue(shown(main) instanceof OptionsFragment);
        click(main, R.id.game_rules);
        // The rules panel has the id that the Options button had.
        click(main, R.id.game_rules);
        assertTrue(shown(main) instanceof OptionsFragment);

        click(main, R.id.options_dialog_close);
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.options);
        // A tap on the panel's background closes it as well.
        click(main, R.id.options_dialog);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void shareRateAndMoreAppsSendTheirIntents() {
        MainActivity main = startMain().get();
        click(main, R.id.options);
        click(main, R.id.share_app);
        // Share goes through a chooser wrapping the send intent with the share text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Play word search game"));
        click(main, R.id.rate_app);
        // Without resolution checks, the store link is started as it is.
        assertEquals("market://details?id=in.lorvetor.wordsearch", shadowOf(main).getNextStartedActivity().getDataString());

        // With no store app, only a browser handles them.
        Application app = RuntimeEnvironment.getApplication();
        // From here startActivity fails for intents that no registered activity resolves, so the
        // store link is refused and the web link is tried.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // A made-up browser registered for VIEW on http and https is the only handler.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        click(main, R.id.rate_app);
        assertEquals("http://play.google.com/store/apps/details?id=in.lorvetor.wordsearch",
                shadowOf(main).getNextStartedActivity().getDataString());
        // More apps also opens a web link here.
        click(main, R.id.more_apps);
        assertEquals("https://play.google.com/store/apps/dev?id=Lorvetor",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void infinityDialogShowsTheFiguresPlaysAndCloses() {
        MainActivity main = startMain().get();
        click(main, R.id.infinity_game);
        // Fresh database, so no games and no score.
        assertEquals("Games Played\n0", text(main, R.id.progress));
        assertEquals("Score\n0", text(main, R.id.score));
        click(main, R.id.play);
        assertEquals(InfinityGameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dialog closes by its button and, below, by its background.
        click(main, R.id.dialog_close);
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.infinity_game);
        click(main, R.id.infinity_game_dialog);
        assertTrue(shown(main) instanceof HomeFragment);
    }
}
