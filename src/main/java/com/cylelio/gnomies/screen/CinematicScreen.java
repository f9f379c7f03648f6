/*
 * Plays one of three scripted sequences (opening story, ending story or credits), chosen by
 * cinematicState, then moves to the loading screen with the next-screen data it was given. load()
 * queues the audio and textures for the chosen state and stores the default track in the static
 * loadedSoundtrack. create() builds a second stage, and the matching prepare method creates image
 * and text actors whose whole timeline is scene2d action sequences with fixed delays. Small inner
 * Action classes swap subtitles, start or pause music, play effects, chain into the credits or
 * trigger the screen change, while two listeners let a tap or key skip ahead. setCinematicState
 * must be called before load() and create(), since both switch on the state.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.Text;
import com.cylelio.gnomies.screen.menus.CinematicState;

import java.util.ArrayList;
import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * The timeline is fixed when create() runs; render() only draws and advances the two stages, so
 * nothing is checked frame by frame.
 */
public class CinematicScreen extends BaseScreen {

    public static final String BUTTON_CLICK_SOUND = "data/sounds/button_click.mp3";
    public static final String CINEMATIC_ASSETS = "data/cinematics/";
    public static final String CINEMATIC_STATE = "CINEMATIC_SCREEN";
    public static final String RECORD_SKIP_SOUND = "data/cinematics/recordskip.mp3";

    public static final String SCREEN_NAME = "CINEMATIC_SCREEN";

    public static final String SOUNDTRACK_CREDITS = "data/cinematics/credits.mp3";
    public static final String SOUNDTRACK_ENDING_BEGINNING = "data/worlds/world_5/assets/bgm.mp3";
    public static final String SOUNDTRACK_THEME_SONG = "data/main_menu/bg.mp3";

    public static final String STORY_TEXTURE_1 = "data/cinematics/storyline1.png";
    public static final String STORY_TEXTURE_2 = "data/cinematics/storyline2.png";
    public static final String STORY_TEXTURE_3 = "data/cinematics/storyline3.png";
    public static final String STORY_TEXTURE_4 = "data/cinematics/storyline4.png";
    public static final String STORY_TEXTURE_5 = "data/cinematics/storyline5.png";
    public static final String STORY_TEXTURE_6 = "data/cinematics/storyline6.png";
    public static final String STORY_TEXTURE_7 = "data/cinematics/storyline7.png";
    public static final String STORY_TEXTURE_8 = "data/cinematics/storyline8.png";
    public static final String STORY_TEXTURE_9 = "data/cinematics/storyline9.png";

    /**
     * Static so that the no-argument PlaySoundtrackAction can read it; load() sets it to the first
     * track of the chosen cinematic and clearCinematic() resets it to null.
     */
    public static String loadedSoundtrack = null;
    private ArrayList<Image> imageArrayList;
    private Stage cinematicStage;
    private Text subtitles;
    private AndroidBackButtonListener androidBackListener;
    private TouchScreenListener touchScreenListener;
    private OrthographicCamera cinemaCamera;
    /**
     * Destination passed on to the loading screen; filled from the screen parameters in
     * initSettings() and read only in goToLoadingScreen().
     */
    private String nextScreenName;
    private HashMap<String, Object> nextScreenParameters;
    /**
     * Stays null until setCinematicState() is called; a switch on a null enum in load(),
     * startCinematic() or setCinematicShownSave() throws NullPointerException.
     */
    private CinematicState cinematicState = null;
    private boolean skipCinematic = false;
    /**
     * Set by the first accepted skip, so later taps or key presses cannot queue a second
     * ChangeScreenAction.
     */
    private boolean skipButtonpressed = false;
    private boolean paused = false;

    @Override
    public void load() {
        // Each state loads only what its timeline uses. STORYEND also loads the theme track,
        // because its third image switches to it, and the credits track, because the sequence ends
        // by running prepareCredits(), which plays that track.
        switch (cinematicState) {
            case STORYBEGIN:
                //Audio
                audioManager.loadSound(SOUNDTRACK_THEME_SONG);
                // The no-argument PlaySoundtrackAction copies this value when it is constructed,
                // so it must be set here before create() builds the timeline.
                loadedSoundtrack = SOUNDTRACK_THEME_SONG;
                //Texture
                resourcesManager.loadTextures(
                        STORY_TEXTURE_1,
                        STORY_TEXTURE_2,
                        STORY_TEXTURE_3,
                        STORY_TEXTURE_4,
                        STORY_TEXTURE_5
                );
                break;
            case STORYEND:
                //Audio
                audioManager.loadSound(SOUNDTRACK_ENDING_BEGINNING);
                audioManager.loadSound(SOUNDTRACK_THEME_SONG);
                audioManager.loadSound(SOUNDTRACK_CREDITS);
                audioManager.loadSound(RECORD_SKIP_SOUND);
                loadedSoundtrack = SOUNDTRACK_ENDING_BEGINNING;
                //Texture
                resourcesManager.loadTextures(
                        STORY_TEXTURE_6,
                        STORY_TEXTURE_7,
                        STORY_TEXTURE_8,
                        STORY_TEXTURE_9
                );
                break;
            case CREDITS:
                //Audio
                audioManager.loadSound(SOUNDTRACK_CREDITS);
                loadedSoundtrack = SOUNDTRACK_CREDITS;
                break;
            default:
        }
        //Audio
        audioManager.loadSound(BUTTON_CLICK_SOUND); //Button click sound effect
    }

    @Override
    public void create() {
        // Order matters: the list must exist and initSettings() must create cinematicStage before
        // startCinematic() adds actors and actions to them.
        super.create();
        imageArrayList = new ArrayList<Image>();
        initSettings();
        startCinematic();

        // The listeners are attached to the base stage, not to cinematicStage, after the timeline
        // has been built.
        androidBackListener = new AndroidBackButtonListener();
        touchScreenListener = new TouchScreenListener();
        stage.addListener(androidBackListener);
        stage.addListener(touchScreenListener);
    }

    private void startCinematic() {
        // Pauses whatever the audio manager is playing. The first PlaySoundtrackAction later calls
        // resumeMusic() after it starts its own track.
        audioManager.pauseMusic();
        switch (cinematicState) {
            case STORYBEGIN:
                prepareStoryBegin();
                break;
            case STORYEND:
                prepareStoryEnd();
                break;
            case CREDITS:
                prepareCredits();
                break;
            // An unlisted state builds no actors and queues no ChangeScreenAction, so the screen
            // can only be left by a skip or by resume().
            default:
        }
    }

    /**
     * Builds the opening: five full-screen images on timed fades, each fading in on top of the
     * previous one, and a chain of six subtitles. After the last image fades out, the sequence
     * ends in a screen change.
     */
    private void prepareStoryBegin() {
        // Creating the image actors
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_1, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_2, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_3, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_4, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_5, true));

        // Create the subtitle text actor
        subtitles = new Text("", 22, Color.WHITE, 750);
        subtitles.setShadowEnabled(true);

        // Add images and subtitles to the game
        for (Image image : imageArrayList) {
            // Images start transparent so that fadeIn has a range to animate. They are added in
            // list order, so a later image is drawn above an earlier one that is still fully
            // visible.
            image.getColor().a = 0.0f;
            backgroundGroup.addActor(image);
        }
        cinematicStage.addActor(subtitles);

        // The timer holds the absolute start time of each image's fade-in. Every action begins
        // when it is added, so each actor needs its own total delay rather than a delay relative
        // to the previous image.
        float timer = 0.0f;
        // Add the image transitions to the actions and add them to their respective actors
        Action image1Action = sequence(
                delay(1.0f),
                new PlaySoundtrackAction(),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(0.3f));
        // The second image starts fading in at 6s while the first is still held, and covers it by
        // 8s.
        timer += 6.0f;
        Action image2Action = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(0.3f));
        // Third image starts at 16s.
        timer += 10.0f;
        Action image3Action = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(0.3f));
        // Fourth image starts at 24s.
        timer += 8.0f;
        Action image4Action = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(0.3f));
        // Fifth image starts at 29s.
        timer += 5.0f;
        // Last image: fades in from 29s to 31s, is held until 41s and fades out by 43s. After 1s
        // more, at 44s, ChangeScreenAction leaves for the loading screen. This is the only normal
        // exit from the opening.
        Action image5Action = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(2.0f),
                delay(1.0f), new ChangeScreenAction());
        // The indexes follow the add order above, so get(4) needs all five images to be in the
        // list.
        imageArrayList.get(0).addAction(image1Action);
        imageArrayList.get(1).addAction(image2Action);
        imageArrayList.get(2).addAction(image3Action);
        imageArrayList.get(3).addAction(image4Action);
        imageArrayList.get(4).addAction(image5Action);

        // Creating the first sequence to change the subtitles
        String subtitle1 = "It was a beautiful day in Gnomaria, the birds were chirping and the sun was shining.";
        String subtitle2 = "Until the dark wizard Zolgar plotted to steal an innocent baby gnome to become the most powerful wizard in all the world.";
        String subtitle3 = "Zolgar used dark magic to posses the woodland creatures to steal the baby for his twisted sacrifice.";
        String subtitle4 = "But little did Zolgar know......";
        String subtitle5 = "He had stolen the baby of the not so bright but still very brave Alan.";
        String subtitle6 = "And this... is where our quest begins.";
        // A SequenceAction runs its children one after another, so these delays add up: subtitle 1
        // at 2.5s, 2 at 7.5s, 3 at 16s, 4 at 24s, 5 at 28.5s and 6 at 35.5s. The last subtitle
        // stays until the screen changes.
        SequenceAction subtitleSequence = sequence(delay(2.5f), new ChangeSubtitleAction(subtitle1));
        subtitleSequence.addAction(sequence(delay(5.0f), new ChangeSubtitleAction(subtitle2)));
        subtitleSequence.addAction(sequence(delay(8.5f), new ChangeSubtitleAction(subtitle3)));
        subtitleSequence.addAction(sequence(delay(8.0f), new ChangeSubtitleAction(subtitle4)));
        subtitleSequence.addAction(sequence(delay(4.5f), new ChangeSubtitleAction(subtitle5)));
        subtitleSequence.addAction(sequence(delay(7.0f), new ChangeSubtitleAction(subtitle6)));
        // Attached to the cinematicStage root, so it keeps running whatever happens to the
        // subtitles actor.
        cinematicStage.addAction(subtitleSequence);
    }

    /**
     * Builds the ending: four timed images with a mid-way switch to the theme song, eight
     * subtitles, then a record-skip moment with two centred texts, after which the credits are
     * chained on the same stage.
     */
    private void prepareStoryEnd() {
        // Creating the image actors
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_6, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_7, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_8, true));
        imageArrayList.add(ImageCreator.createFillScaled(STORY_TEXTURE_9, true));

        // Create the subtitle text actor
        subtitles = new Text("", 22, Color.WHITE, 750);
        subtitles.setShadowEnabled(true);

        // Create a white text stating "until Alan realized his wife was missing."
        Text wifeMissing = new Text("until Alan realized his wife was missing.", 40, Color.WHITE);
        Text toBeCont = new Text("To be continued...", 30, Color.WHITE);
        // Centred horizontally, with its vertical centre on a fixed height. toBeCont is centred
        // too and placed 40 units plus its own height below wifeMissing's y.
        wifeMissing.setPosition(
                (VIRTUAL_SCREEN_WIDTH - wifeMissing.getTextBounds().width) / 2.0f, 514.2857f - wifeMissing.getTextBounds().height / 2.0f);
        toBeCont.setPosition(
                (VIRTUAL_SCREEN_WIDTH - toBeCont.getTextBounds().width) / 2.0f,
                wifeMissing.getY() - 40.0f - toBeCont.getTextBounds().height);
        // Both texts start invisible and are revealed only by their actions.
        wifeMissing.getColor().a = 0.0f;
        toBeCont.getColor().a = 0.0f;

        // Add images and subtitles to the game
        for (Image image : imageArrayList) {
            image.getColor().a = 0.0f;
            backgroundGroup.addActor(image);
        }
        cinematicStage.addActor(subtitles);
        cinematicStage.addActor(wifeMissing);
        cinematicStage.addActor(toBeCont);

        float timer = 0.0f;
        // Add the image transitions to the actions and add them to their respective actors
        Action image1Action = sequence(
                delay(1.0f),
                new PlaySoundtrackAction(),
                fadeIn(2.0f),
                delay(13.0f),
                fadeOut(0.3f));
        // The second image starts at 12s with a 1s fade and is fully visible by 13s, while the
        // first is still shown beneath it.
        timer += 12.0f;
        Action image2Action = sequence(
                delay(timer),
                fadeIn(1.0f),
                delay(13.0f),
                fadeOut(0.3f));
        timer += 10.0f;
        // At 22s the third image switches the music to the theme song and appears at once
        // (zero-length fade). It is held until 36s.
        Action image3Action = sequence(
                delay(timer),
                new PlaySoundtrackAction(SOUNDTRACK_THEME_SONG),
                fadeIn(0.0f),
                delay(14.0f),
                fadeOut(0.3f));
        // The fourth image fades in from 33s to 35s, is held until 45s and fades out by 47s.
        timer += 11.0f;
        Action image4Action = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(10.0f),
                fadeOut(2.0f));
        // Add the timer to have the "the missing wife" text appear
        timer += 14.0f;
        Action missingWifeTextAction = sequence(
                delay(timer),
                new PlaySoundEffectAction(RECORD_SKIP_SOUND),
                new PauseSoundtrackAction(),
                fadeIn(0.0f),
                delay(8.0f),
                fadeOut(2.0f));
        // At 50s this text fades in (done at 52s), is held until 55s and fades out by 57s. At 58s
        // RunCreditsAction builds the credits, whose own ChangeScreenAction is the exit from this
        // cinematic.
        timer += 3.0f;
        Action toBeContTextAction = sequence(
                delay(timer),
                fadeIn(2.0f),
                delay(3.0f),
                fadeOut(2.0f),
                delay(1.0f), new RunCreditsAction());
        imageArrayList.get(0).addAction(image1Action);
        imageArrayList.get(1).addAction(image2Action);
        imageArrayList.get(2).addAction(image3Action);
        imageArrayList.get(3).addAction(image4Action);
        wifeMissing.addAction(missingWifeTextAction);
        toBeCont.addAction(toBeContTextAction);


        // Creating the first sequence to change the subtitles
        String subtitle1 = "As Alan finally found his baby on the sacrificial altar he noticed Zolgar was nowhere to be found.";
        String subtitle2 = "He grabbed his baby and ran away as fast as he could.";
        String subtitle3 = "Meanwhile Zolgar was busy finishing up in the bathroom......";
        String subtitle4 = "As he returned to the altar he saw that his sacrificial baby was missing.";
        String subtitle5 = "He bolted out of the cave only to discover the baby was long gone.";
        String subtitle6 = "In defeat he screamed out across the land....";
        String subtitle7 = "After a long journey Alan and his son were safely back in their cottage in the woods.";
        String subtitle8 = "Everything was finally back to normal.....";
        // The delay follows each change here: subtitles appear at 2.5, 8.5, 12.5, 17.5, 20.5,
        // 26.5, 33 and 38s, and the text is set to empty at 44s so no subtitle remains during the
        // end texts.
        SequenceAction subtitleSequence = sequence(
                delay(2.5f),
                new ChangeSubtitleAction(subtitle1),
                delay(6.0f));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle2),
                delay(4.0f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle3),
                delay(5.0f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle4),
                delay(3.0f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle5),
                delay(6.0f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle6),
                delay(6.5f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle7),
                delay(5.0f)));
        subtitleSequence.addAction(sequence(
                new ChangeSubtitleAction(subtitle8),
                delay(6.0f),
                new ChangeSubtitleAction("")));
        // Attached to the subtitles actor itself, so it only advances while that actor is on a
        // stage that is acting.
        subtitles.addAction(subtitleSequence);
    }

    /**
     * Builds the credits as one group on cinematicStage: a title, a header, four role lines that
     * rise into place, five timed name rows and a closing line, ending in a screen change. All
     * delays count from the moment this runs, so when chained from STORYEND the credits start 58s
     * into that cinematic.
     */
    private void prepareCredits() {
        // Creating the text actors
        Group creditsGroup = new Group();
        cinematicStage.addActor(creditsGroup);
        // The title is the only text given the custom swing move below.
        Text credits = new Text("Credits", 50, Color.WHITE);

        Text specialThanks = new Text("Special  Thanks  To:", 40, Color.WHITE);

        // The role lines are later left-aligned to the x that centres the second line, and rise
        // from below the screen.
        Text andrew = new Text("Lead  Game  Designer  and  Artist:         Quinn   Harlow", 25, Color.WHITE);
        Text marc = new Text("Lead  Programmer  and  Project  Manager:         Rene-Luc   Bellamy", 25, Color.WHITE);
        Text tim = new Text("Programmer  and  Creative  Director:         Otto   Lindqvist", 25, Color.WHITE);
        Text ethan = new Text("Soundtrack:         Felix   Ramsay", 25, Color.WHITE);

        // The name rows hold five names each, except the last, which holds four. Every row reuses
        // the y slots 450, 360, 270, 180 and 90 and is shown only while no other row is visible.
        Text brad = new Text("Nolan   Pierce", 25, Color.WHITE);
        Text jordan = new Text("Casey   Whitfield", 25, Color.WHITE);
        Text diane = new Text("Irene   Colby", 25, Color.WHITE);
        Text james = new Text("Victor   Harlow", 25, Color.WHITE);
        Text amy = new Text("Nora   Whitcombe", 25, Color.WHITE);

        Text julie = new Text("Hazel   Prentice", 25, Color.WHITE);
        Text tom = new Text("Gus   Albright", 25, Color.WHITE);
        Text phil = new Text("Leo   Castell", 25, Color.WHITE);
        Text darrick = new Text("Roland   Keene", 25, Color.WHITE);
        Text sean = new Text("Owen   Fairbanks", 25, Color.WHITE);

        Text michael = new Text("Lucas   Novak", 25, Color.WHITE);
        Text mikaela = new Text("Ingrid   Sandberg", 25, Color.WHITE);
        Text morgan = new Text("Petra   Sandberg", 25, Color.WHITE);
        Text williamMok = new Text("Henry   Zahir", 25, Color.WHITE);
        Text davidEng = new Text("Simon   Tate", 25, Color.WHITE);

        Text lacey = new Text("Wren   Delacroix", 25, Color.WHITE);
        Text kenneth = new Text("Everett   Lyle", 25, Color.WHITE);
        Text katrine = new Text("Solene   Marchetti", 25, Color.WHITE);
        Text davidLauzon = new Text("Simon   Dufresne", 25, Color.WHITE);
        Text frederik = new Text("Anton   Vasseur", 25, Color.WHITE);

        Text davidGauthier = new Text("Simon   Beaulac", 25, Color.WHITE);
        Text michaelLemieux = new Text("Lucas   Renaud", 25, Color.WHITE);
        Text sebastienFilion = new Text("Remi   Chastain", 25, Color.WHITE);
        Text dany = new Text("Yanis   Coutu", 25, Color.WHITE);

        Text verySpecialThanks = new Text("And  a  very  special  thanks  to  you  for  playing!", 30, Color.WHITE);

        // Add images and subtitles to the game
        creditsGroup.addActor(credits);
        creditsGroup.addActor(specialThanks);

        creditsGroup.addActor(andrew);
        creditsGroup.addActor(marc);
        creditsGroup.addActor(tim);
        creditsGroup.addActor(ethan);

        creditsGroup.addActor(brad);
        creditsGroup.addActor(jordan);
        creditsGroup.addActor(diane);
        creditsGroup.addActor(james);
        creditsGroup.addActor(amy);

        creditsGroup.addActor(julie);
        creditsGroup.addActor(tom);
        creditsGroup.addActor(phil);
        creditsGroup.addActor(darrick);
        creditsGroup.addActor(sean);

        creditsGroup.addActor(michael);
        creditsGroup.addActor(mikaela);
        creditsGroup.addActor(morgan);
        creditsGroup.addActor(williamMok);
        creditsGroup.addActor(davidEng);

        creditsGroup.addActor(lacey);
        creditsGroup.addActor(kenneth);
        creditsGroup.addActor(katrine);
        creditsGroup.addActor(davidLauzon);
        creditsGroup.addActor(frederik);

        creditsGroup.addActor(davidGauthier);
        creditsGroup.addActor(michaelLemieux);
        creditsGroup.addActor(sebastienFilion);
        creditsGroup.addActor(dany);

        creditsGroup.addActor(verySpecialThanks);

        // Start all texts fully transparent
        credits.getColor().a = 0.0f;
        specialThanks.getColor().a = 0.0f;

        andrew.getColor().a = 0.0f;
        marc.getColor().a = 0.0f;
        tim.getColor().a = 0.0f;
        ethan.getColor().a = 0.0f;

        brad.getColor().a = 0.0f;
        jordan.getColor().a = 0.0f;
        diane.getColor().a = 0.0f;
        james.getColor().a = 0.0f;
        amy.getColor().a = 0.0f;

        julie.getColor().a = 0.0f;
        tom.getColor().a = 0.0f;
        phil.getColor().a = 0.0f;
        darrick.getColor().a = 0.0f;
        sean.getColor().a = 0.0f;

        michael.getColor().a = 0.0f;
        mikaela.getColor().a = 0.0f;
        morgan.getColor().a = 0.0f;
        williamMok.getColor().a = 0.0f;
        davidEng.getColor().a = 0.0f;

        lacey.getColor().a = 0.0f;
        kenneth.getColor().a = 0.0f;
        katrine.getColor().a = 0.0f;
        davidLauzon.getColor().a = 0.0f;
        frederik.getColor().a = 0.0f;

        davidGauthier.getColor().a = 0.0f;
        michaelLemieux.getColor().a = 0.0f;
        sebastienFilion.getColor().a = 0.0f;
        dany.getColor().a = 0.0f;

        verySpecialThanks.getColor().a = 0.0f;

        // Creating the vectors to move stuff
        Vector2 creditsPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - credits.getTextBounds().width) / 2.0f,
                VIRTUAL_SCREEN_HEIGHT - credits.getTextBounds().height);
        Vector2 specialThanksPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - specialThanks.getTextBounds().width) / 2.0f,
                creditsPosition.y - specialThanks.getTextBounds().height - credits.getTextBounds().height);

        // This x is shared by all four role lines, so they share a left edge. Their y values run
        // 540, 450, 360 and 270, 90 units apart.
        Vector2 marcPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - marc.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 andrewPosition = new Vector2(marcPosition.x, 540.0f);
        Vector2 timPosition = new Vector2(marcPosition.x, 360.0f);
        Vector2 ethanPosition = new Vector2(marcPosition.x, 270.0f);

        Vector2 bradPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - brad.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 jordanPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - jordan.getTextBounds().width) / 2.0f,
                360.0f);
        Vector2 dianePosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - diane.getTextBounds().width) / 2.0f,
                270.0f);
        Vector2 jamesPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - james.getTextBounds().width) / 2.0f,
                180.0f);
        Vector2 amyPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - amy.getTextBounds().width) / 2.0f,
                90.0f);

        Vector2 juliePosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - julie.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 tomPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - tom.getTextBounds().width) / 2.0f,
                360.0f);
        Vector2 philPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - phil.getTextBounds().width) / 2.0f,
                270.0f);
        Vector2 darrickPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - darrick.getTextBounds().width) / 2.0f,
                180.0f);
        Vector2 seanPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - sean.getTextBounds().width) / 2.0f,
                90.0f);

        Vector2 michaelPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - michael.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 mikaelaPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - mikaela.getTextBounds().width) / 2.0f,
                360.0f);
        Vector2 morganPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - morgan.getTextBounds().width) / 2.0f,
                270.0f);
        Vector2 williamMokPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - williamMok.getTextBounds().width) / 2.0f,
                180.0f);
        Vector2 davidEngPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - davidEng.getTextBounds().width) / 2.0f,
                90.0f);

        Vector2 laceyPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - lacey.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 kennethPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - kenneth.getTextBounds().width) / 2.0f,
                360.0f);
        Vector2 katrinePosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - katrine.getTextBounds().width) / 2.0f,
                270.0f);
        Vector2 davidLauzonPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - davidLauzon.getTextBounds().width) / 2.0f,
                180.0f);
        Vector2 frederikPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - frederik.getTextBounds().width) / 2.0f,
                90.0f);

        Vector2 davidGauthierPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - davidGauthier.getTextBounds().width) / 2.0f,
                450.0f);
        Vector2 michaelLemieuxPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - michaelLemieux.getTextBounds().width) / 2.0f,
                360.0f);
        Vector2 sebastienPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - sebastienFilion.getTextBounds().width) / 2.0f,
                270.0f);
        Vector2 danyPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - dany.getTextBounds().width) / 2.0f,
                180.0f);

        // The closing line is centred on both axes.
        Vector2 verySpecialThanksPosition = new Vector2(
                (VIRTUAL_SCREEN_WIDTH - verySpecialThanks.getTextBounds().width) / 2.0f,
                (VIRTUAL_SCREEN_HEIGHT - verySpecialThanks.getTextBounds().height) / 2.0f);

        // Creating the text starting point
        credits.setPosition(creditsPosition.x, -credits.getTextBounds().height);
        specialThanks.setPosition(specialThanksPosition.x, specialThanksPosition.y);

        andrew.setPosition(andrewPosition.x, -andrew.getTextBounds().height);
        marc.setPosition(marcPosition.x, -marc.getTextBounds().height);
        tim.setPosition(timPosition.x, -tim.getTextBounds().height);
        ethan.setPosition(ethanPosition.x, -ethan.getTextBounds().height);

        brad.setPosition(bradPosition.x, bradPosition.y);
        jordan.setPosition(jordanPosition.x, jordanPosition.y);
        diane.setPosition(dianePosition.x, dianePosition.y);
        james.setPosition(jamesPosition.x, jamesPosition.y);
        amy.setPosition(amyPosition.x, amyPosition.y);

        julie.setPosition(juliePosition.x, juliePosition.y);
        tom.setPosition(tomPosition.x, tomPosition.y);
        phil.setPosition(philPosition.x, philPosition.y);
        darrick.setPosition(darrickPosition.x, darrickPosition.y);
        sean.setPosition(seanPosition.x, seanPosition.y);

        michael.setPosition(michaelPosition.x, michaelPosition.y);
        mikaela.setPosition(mikaelaPosition.x, mikaelaPosition.y);
        morgan.setPosition(morganPosition.x, morganPosition.y);
        williamMok.setPosition(williamMokPosition.x, williamMokPosition.y);
        davidEng.setPosition(davidEngPosition.x, davidEngPosition.y);

        lacey.setPosition(laceyPosition.x, laceyPosition.y);
        kenneth.setPosition(kennethPosition.x, kennethPosition.y);
        katrine.setPosition(katrinePosition.x, katrinePosition.y);
        davidLauzon.setPosition(davidLauzonPosition.x, davidLauzonPosition.y);
        frederik.setPosition(frederikPosition.x, frederikPosition.y);

        davidGauthier.setPosition(davidGauthierPosition.x, davidGauthierPosition.y);
        michaelLemieux.setPosition(michaelLemieuxPosition.x, michaelLemieuxPosition.y);
        sebastienFilion.setPosition(sebastienPosition.x, sebastienPosition.y);
        dany.setPosition(danyPosition.x, danyPosition.y);

        verySpecialThanks.setPosition(verySpecialThanksPosition.x, verySpecialThanksPosition.y);

        // Creating the interpolation
        Interpolation creditsSwingInterpolation = new Interpolation.Swing(0.8f);

        // Creating the actions + timing
        Action creditsMoveIn = moveTo(creditsPosition.x, creditsPosition.y, 6.0f, creditsSwingInterpolation);
        Action andrewMoveIn = moveTo(andrewPosition.x, andrewPosition.y, 5.0f, Interpolation.swing);
        Action marcMoveIn = moveTo(marcPosition.x, marcPosition.y, 4.5f, Interpolation.swing);
        Action timMoveIn = moveTo(timPosition.x, timPosition.y, 4.0f, Interpolation.swing);
        Action ethanMoveIn = moveTo(ethanPosition.x, ethanPosition.y, 3.5f, Interpolation.swing);

        // The title fades in from 1s to 2s. secondCreditDelay becomes 2s and delayTimer becomes
        // 3s.
        float delayTimer = 1.0f;
        credits.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.0f)));

        delayTimer += 1.0f;
        float secondCreditDelay = delayTimer;

        delayTimer += 1.0f;
        // The role lines fade in from 2s to 3s while still below the screen, so they are opaque
        // before their moves start at 3s or later.
        andrew.addAction(sequence(
                delay(secondCreditDelay),
                fadeIn(1.0f)));
        marc.addAction(sequence(
                delay(secondCreditDelay),
                fadeIn(1.0f)));
        tim.addAction(sequence(
                delay(secondCreditDelay),
                fadeIn(1.0f)));
        ethan.addAction(sequence(
                delay(secondCreditDelay),
                fadeIn(1.0f)));

        // Actions on one actor run in parallel, so this sequence overlaps the title's fade-in. At
        // 2s the credits track starts and the title rises over 6s to 8s, is held until 16s and is
        // gone by 18s.
        SequenceAction creditsSequence = sequence(
                delay(secondCreditDelay),
                new PlaySoundtrackAction(SOUNDTRACK_CREDITS),
                creditsMoveIn,
                delay(8.0f),
                fadeOut(2.0f));
        // The first role line moves from 3s to 8s, is held until 14s and is gone by 15s.
        SequenceAction andrewSequence = sequence(
                delay(delayTimer),
                andrewMoveIn,
                delay(6.0f),
                fadeOut(1.0f));

        delayTimer += 1.0f;
        // The second line starts at 4s with a 4.5s move and arrives at 8.5s. It fades out from
        // 14.4s to 15.4s.
        SequenceAction marcSequence = sequence(
                delay(delayTimer),
                marcMoveIn,
                delay(5.9f),
                fadeOut(1.0f));

        delayTimer += 0.5f;
        // The third line starts at 4.5s with a 4s move and also arrives at 8.5s. It fades out from
        // 14.8s to 15.8s.
        SequenceAction timSequence = sequence(
                delay(delayTimer),
                timMoveIn,
                delay(6.3f),
                fadeOut(1.0f));

        delayTimer += 0.5f;
        // The fourth line starts at 5s with a 3.5s move and arrives at 8.5s. Shorter moves for
        // later starts make lines two to four land together, while longer holds make them leave
        // one after another (the last is gone at 16.13s).
        SequenceAction ethanSequence = sequence(
                delay(delayTimer),
                ethanMoveIn,
                delay(6.63f),
                fadeOut(1.0f));

        // delayTimer becomes 20s, which leaves a gap after the role lines before the header.
        delayTimer += 15.0f;
        credits.addAction(creditsSequence);
        andrew.addAction(andrewSequence);
        marc.addAction(marcSequence);
        tim.addAction(timSequence);
        ethan.addAction(ethanSequence);

        // Timing for specialThanks
        specialThanks.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(54.0f),
                fadeOut(2.0f)));

        // The first name row starts at 22.5s.
        delayTimer += 2.5f;

        // Timing for first line of persons
        brad.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.5f),
                fadeOut(2.0f)));
        jordan.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.0f),
                fadeOut(2.0f)));
        diane.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.5f),
                fadeOut(2.0f)));
        james.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.0f),
                fadeOut(2.0f)));
        amy.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(4.5f),
                fadeOut(2.0f)));

        // Each addition of 10.5s starts the next row (33s, 43.5s, 54s, 64.5s) 0.5s after the
        // previous row's top name has faded. For row one, 22.5 + 1.5 + 6.5 + 2 = 32.5s.
        delayTimer += 10.5f;

        // Timing for 2nd line of persons
        julie.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.5f),
                fadeOut(2.0f)));
        tom.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.0f),
                fadeOut(2.0f)));
        phil.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.5f),
                fadeOut(2.0f)));
        darrick.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.0f),
                fadeOut(2.0f)));
        sean.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(4.5f),
                fadeOut(2.0f)));

        delayTimer += 10.5f;

        // Timing for 3rd line of persons
        michael.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.5f),
                fadeOut(2.0f)));
        mikaela.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.0f),
                fadeOut(2.0f)));
        morgan.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.5f),
                fadeOut(2.0f)));
        williamMok.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.0f),
                fadeOut(2.0f)));
        davidEng.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(4.5f),
                fadeOut(2.0f)));

        delayTimer += 10.5f;

        // Timing for 4rd line of persons
        lacey.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.5f),
                fadeOut(2.0f)));
        kenneth.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.0f),
                fadeOut(2.0f)));
        katrine.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.5f),
                fadeOut(2.0f)));
        davidLauzon.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.0f),
                fadeOut(2.0f)));
        frederik.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(4.5f),
                fadeOut(2.0f)));

        delayTimer += 10.5f;

        // Timing for 5rd line of persons
        davidGauthier.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.5f),
                fadeOut(2.0f)));
        michaelLemieux.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(6.0f),
                fadeOut(2.0f)));
        sebastienFilion.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.5f),
                fadeOut(2.0f)));
        dany.addAction(sequence(
                delay(delayTimer),
                fadeIn(1.5f),
                delay(5.0f),
                fadeOut(2.0f)));

        // The last row's top name is gone at 74.5s and the header at 77.5s. The closing line then
        // fades in from 78.5s to 80.5s, is held until 85.5s and is gone at 87.5s, and at 89.5s
        // ChangeScreenAction leaves.
        delayTimer += 14.0f;

        verySpecialThanks.addAction(sequence(
                delay(delayTimer),
                fadeIn(2.0f),
                delay(5.0f),
                fadeOut(2.0f),
                delay(2.0f), new ChangeScreenAction()));
    }

    /**
     * Creates a second stage on its own camera and ExtendViewport, and registers it with
     * inputMultiplexer so that its actors receive input. It then reads the destination that
     * goToLoadingScreen() passes on.
     */
    private void initSettings() {
        initCinematicCamera();
        cinematicStage = new Stage(new ExtendViewport(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT, cinemaCamera));
        cinemaCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
        inputMultiplexer.addProcessor(cinematicStage);


        // Getting the next screen data
        HashMap<String, Object> nextScreenHashMap = (HashMap<String, Object>) getParameters().get("NEXT_SCREEN_PARAMETERS");
        nextScreenName = (String) nextScreenHashMap.get("NEXT_SCREEN_NAME");
        nextScreenParameters = (HashMap<String, Object>) nextScreenHashMap.get("NEXT_SCREEN_PARAMETERS");
    }

    private void initCinematicCamera() {
        cinemaCamera = new OrthographicCamera(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
        cinemaCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.draw();
        stage.act(delta);
        cinematicStage.draw();
        cinematicStage.act();
    }

    @Override
    public void resize(int width, int height) {
        // The viewport update centres the camera, and the next line then moves the camera to a
        // fixed point.
        super.resize(width, height);
        cinematicStage.getViewport().update(width, height, true);
        cinematicStage.getCamera().position.set(600, 360, 0);
    }

    @Override
    public void destroy() {
        clearCinematic();
        super.destroy();
        resourcesManager.emptyCache();
    }

    /**
     * Removing the back listener again after a skip has already removed it has no effect.
     * Resetting the static loadedSoundtrack keeps the next cinematic from inheriting this track.
     * After dispose() cinematicStage cannot be drawn or acted, so this must only run when the
     * screen is torn down.
     */
    private void clearCinematic() {
        stage.removeListener(androidBackListener);
        stage.removeListener(touchScreenListener);
        for (Image image : imageArrayList) {
            image.remove();
        }
        loadedSoundtrack = null;
        imageArrayList.clear();
        subtitles = null;
        cinematicStage.dispose();
    }

    @Override
    public String getBackgroundMusic() {
        // Returns null; this screen starts its tracks through PlaySoundtrackAction instead.
        return null;
    }

    public AndroidBackButtonListener getAndroidBackListener() {
        return androidBackListener;
    }

    /**
     * The shared exit: records that this cinematic was shown, saves, and then opens the loading
     * screen with the destination read in initSettings(). It is reached from ChangeScreenAction
     * (normal end or skip) and from resume().
     */
    private void goToLoadingScreen() {

        // Set the global progress of this cinematic to true
        setCinematicShownSave();

        // Setup the data needed to pass to the loading screen and go into it!
        HashMap<String, Object> loadingScreenParams = new HashMap<>();
        loadingScreenParams.put("NEXT_SCREEN_NAME", nextScreenName);
        loadingScreenParams.put("NEXT_SCREEN_PARAMETERS", nextScreenParameters);

        changeScreen("LOADING_SCREEN", loadingScreenParams);
    }

    public boolean isSkipCinematic() {
        return skipCinematic;
    }

    public void setSkipCinematic(boolean skipCinematic) {
        this.skipCinematic = skipCinematic;
    }

    public CinematicState getCinematicState() {
        return cinematicState;
    }

    public void setCinematicState(CinematicState cinematicState) {
        this.cinematicState = cinematicState;
    }

    /**
     * Sets the progression flag that matches the current state. An unlisted state sets no flag but
     * still saves.
     */
    private void setCinematicShownSave() {

        // Get the player data
        PlayerDataManager playerDataManager = GameController.getPlayerDataManager();

        switch (cinematicState) {
            case STORYBEGIN:
                playerDataManager.getGameProgression().setBeginningCinematicShown(true);
                break;
            case STORYEND:
                playerDataManager.getGameProgression().setEndingCinematicShown(true);
                break;
            case CREDITS:
                playerDataManager.getGameProgression().setCreditsCinematicShown(true);
                break;
            default:
                break;
        }

        playerDataManager.save();
    }

    @Override
    public void resume() {
        goToLoadingScreen();
    }

    @Override
    public void dispose() {
    }

    /**
     * Replaces the subtitle text and re-centres it, because the width changes with each line. It
     * returns true, so it finishes on its first act() call. For a 720-unit-tall virtual screen the
     * y would be 30 plus the text height.
     */
    private class ChangeSubtitleAction extends Action {

        private String subtitleText;

        private ChangeSubtitleAction(String subtitleText) {
            this.subtitleText = subtitleText;
        }

        @Override
        public boolean act(float delta) {
            subtitles.setTextString(subtitleText);
            subtitles.setPosition(
                    (VIRTUAL_SCREEN_WIDTH - subtitles.getTextBounds().width) / 2.0f,
                    VIRTUAL_SCREEN_HEIGHT / 24.0f + subtitles.getTextBounds().height);
            return true;
        }
    }

    /**
     * A one-shot action that leaves through goToLoadingScreen() when its sequence reaches it.
     */
    private class ChangeScreenAction extends Action {

        private ChangeScreenAction() {

        }

        @Override
        public boolean act(float delta) {
            goToLoadingScreen();
            return true;
        }
    }

    /**
     * Builds the whole credits timeline when it fires, so the credit delays count from that moment
     * rather than from create().
     */
    private class RunCreditsAction extends Action {
        @Override
        public boolean act(float delta) {
            prepareCredits();
            return true;
        }
    }

    /**
     * Skips on any touch once isFadeDone() is true and no skip has been taken. Clearing the image
     * actions stops pending fades, including the opening's final ChangeScreenAction on its last
     * image. The exit is queued on cinematicStage, so it runs during the next cinematicStage.act()
     * rather than inside this input event.
     */
    private class TouchScreenListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            if (!skipButtonpressed && isFadeDone()) {

                for (Image image : imageArrayList) {
                    image.clearActions();
                }

                // Clear background
                backgroundGroup.clear();

                // Pause the music
                audioManager.pauseMusic();

                audioManager.playSound(BUTTON_CLICK_SOUND, false);

                // Add the go to loading screen action
                cinematicStage.addAction(new ChangeScreenAction());

                // Remove the back button listener
                stage.removeListener(androidBackListener);

                // Apply class restriction
                skipButtonpressed = true;
            }

            // Returns InputListener's default result, which is false, so the touch is not marked
            // as handled.
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    private class AndroidBackButtonListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Skips on the BACK key or the B key, with the same guard and steps as the touch
            // listener.
            if ((keycode == Input.Keys.BACK || keycode == Input.Keys.B) && !skipButtonpressed && isFadeDone()) {

                for (Image image : imageArrayList) {
                    image.clearActions();
                }

                // Clear background
                backgroundGroup.clear();

                // Pause the music
                audioManager.pauseMusic();
                audioManager.playSound(BUTTON_CLICK_SOUND, false);

                // Add the go to loading screen action
                cinematicStage.addAction(new ChangeScreenAction());

                // Remove the back button listener
                stage.removeListener(androidBackListener);

                // Apply class restriction
                skipButtonpressed = true;
            }
            // Returns true for every key, including keys it does not act on, which marks them as
            // handled.
            return true;
        }
    }

    /**
     * Starts a music track and then resumes playback, which startCinematic() paused. The
     * no-argument constructor copies loadedSoundtrack when it is built, not when it acts.
     */
    private class PlaySoundtrackAction extends Action {

        private String playSong;

        private PlaySoundtrackAction(String song) {
            playSong = song;
        }

        private PlaySoundtrackAction() {
            playSong = loadedSoundtrack;
        }

        @Override
        public boolean act(float delta) {
            audioManager.playMusic(playSong, false);
            audioManager.resumeMusic();
            return true;
        }
    }

    /**
     * A one-shot pause, used at the record-skip moment of the ending.
     */
    private class PauseSoundtrackAction extends Action {

        private PauseSoundtrackAction() {
        }

        @Override
        public boolean act(float delta) {
            audioManager.pauseMusic();
            return true;
        }
    }

    /**
     * Plays a single sound effect once and finishes.
     */
    private class PlaySoundEffectAction extends Action {

        private String soundEffect;

        private PlaySoundEffectAction(String soundEffect) {
            this.soundEffect = soundEffect;
        }

        @Override
        public boolean act(float delta) {
            audioManager.playSound(soundEffect, false);
            return true;
        }
    }
}
