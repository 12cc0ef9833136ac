/*
 * Lets the user step through the candidate infrared remotes stored in one code file and fire each
 * one's power code, so they can say which remote works with their device. Intent extras choose the
 * code file, brand name and device kind. loadCode pulls one remote's JSON codes and the remote
 * count, and the test-button touch handler picks one of three senders before raising a yes/no
 * panel: a raw cycle pattern, a plain integer pattern at a fixed carrier, or a protocol encoder.
 * currentRemote, selectedIndex and dialogShowing are shared by the touch, arrow and panel
 * handlers, and the text watcher on testButton recomputes the arrow state whenever the title is
 * rebuilt. Yes opens the paired-remote screen with the chosen index, and No moves on, wrapping to
 * the first remote after the last. The remaining code drives the ad SDK's interstitial and banner
 * and the animated more-apps icon.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.codes.protocol.encoder.IrProtocol;
import ir.transmitter.core.IrController;
import ir.transmitter.core.pattern.PatternFormat;
import ir.transmitter.core.pattern.SignalBuilder;
import ir.transmitter.core.pattern.SignalPattern;
import ir.transmitter.core.signal.IrSession;
import ir.transmitter.core.signal.IrSignal;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.MainApplication;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra.AppUtils;

/**
 * Screen state lives in a few fields. currentRemote is the one-based remote that the next test
 * press will fire. selectedIndex is the zero-based remote that was fired last. dialogShowing
 * blocks the test button and both arrows while the yes/no panel is up.
 */
public class RemoteMatchActivity extends AppCompatActivity {

    public static RemoteMatchActivity instance;
    /**
     * Holds the encoder result from the last sendProtocolCode call; its frequency and pattern are
     * read right after encoding to build the signal.
     */
    IrProtocol irResult;
    /**
     * Text such as "Sony Remote 03" for the remote being tested, rebuilt by every title refresh
     * and used in the yes/no question.
     */
    String remoteTitle = "";
    /**
     * Display name mapped from the "id" extra in setupRemote, and passed as "type" to the paired
     * screen; stays empty when the id matches none of the known kinds.
     */
    String deviceType = "";
    TextView dialogText;
    ImageView remoteIcon;
    TextView remoteIconLabel;
    TextView headerText;
    LinearLayout dialogLayout;
    TextView noButton;
    TextView yesButton;
    TextView testButton;
    Vibrator vibrator;
    LinearLayout testPowerLayout;
    private IrController irController;
    /**
     * Number of entries in the loaded code array, set by loadCode. It stays 0 if no load ever
     * succeeds, which keeps the right arrow disabled.
     */
    int remoteCount;
    /**
     * JSON codes of the remote last loaded; the key names in it decide which sender the test press
     * uses.
     */
    JSONObject remoteCode;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    ImageView leftArrow;
    ImageView rightArrow;
    ImageView moreAppIcon;
    ImageView blastImage;
    /**
     * Zero-based index of the remote fired by the last test press; Yes forwards it and No compares
     * it with the last index to decide on a wrap.
     */
    int selectedIndex;

    /**
     * One-based and meant to stay between 1 and remoteCount; the arrows and the test press move
     * it, and No wraps it back to 1.
     */
    int currentRemote = 1;

    /**
     * While true, the test touch, Previous and Next do nothing; only Yes and No clear it.
     */
    boolean dialogShowing = false;

    private AdView bannerAdView;
    /**
     * Turns a SignalPattern into an IrSignal for the session that setupRemote also hands to
     * irController.
     */
    SignalBuilder irSender;
    Boolean sendingFlag;

    /**
     * Fixed carrier in Hz, read only by sendIntCodes; the other senders take their frequency from
     * the code data.
     */
    private int carrierFrequency = 40000;

    /**
     * Fires the current remote's power code on each press and asks whether it worked. The title is
     * rebuilt first, then the code is loaded and sent, and only when the remote is not the last is
     * currentRemote advanced. This leaves currentRemote equal to remoteCount after the last
     * remote, which the No handler relies on for its wrap check.
     */
    class PowerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            StringBuilder countBuilder;
            String padding;
            StringBuilder titleBuilder;
            String remotePrefix;
            // Swallows every touch while the panel is up, so a second press cannot fire another
            // remote before the user answers.
            if (RemoteMatchActivity.this.dialogShowing) {
                return true;
            }
            // Only ACTION_DOWN does work. Move and up events still return true and are ignored, so
            // one press sends exactly once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The total is zero-padded to two digits: a count of 7 becomes "07", a count of 12
                // stays "12".
                if (RemoteMatchActivity.this.remoteCount > 9) {
                    countBuilder = new StringBuilder();
                    padding = "";
                } else {
                    countBuilder = new StringBuilder();
                    padding = "0";
                }
                countBuilder.append(padding);
                countBuilder.append(RemoteMatchActivity.this.remoteCount);
                String serialNo = countBuilder.toString();
                // With name "LG", type "TV", currentRemote 3 and remoteCount 7, this gives
                // remoteTitle "LG Remote 03" and button text "Test TV Remote (03/07)"; at
                // currentRemote 10 the leading zero is dropped.
                if (RemoteMatchActivity.this.currentRemote > 9) {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote " + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (";
                } else {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote 0" + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (0";
                }
                titleBuilder.append(remotePrefix);
                titleBuilder.append(RemoteMatchActivity.this.currentRemote);
                titleBuilder.append("/");
                titleBuilder.append(serialNo);
                titleBuilder.append(")");
                // The title is set before currentRemote moves on, so the text watcher sets the
                // arrows from the remote being tested.
                RemoteMatchActivity.this.testButton.setText(titleBuilder.toString());
                // A 100 ms buzz as feedback for the press.
                RemoteMatchActivity.this.vibrator.vibrate(100L);
                // Last remote: currentRemote is not advanced here, so after this press it still
                // equals remoteCount.
                if (RemoteMatchActivity.this.currentRemote == RemoteMatchActivity.this.remoteCount) {
                    RemoteMatchActivity.this.dialogShowing = true;
                    RemoteMatchActivity.this.dialogText.setText(RemoteMatchActivity.this.remoteTitle + " is working for your " + RemoteMatchActivity.this.getIntent().getStringExtra("type") + " ?");
                    RemoteMatchActivity.this.dialogLayout.startAnimation(RemoteMatchActivity.this.slideUpAnimation);
                    RemoteMatchActivity.this.dialogLayout.setVisibility(View.VISIBLE);
                    // The same zero-based value is passed as the array index and as the inner key,
                    // so entry i is expected to hold its codes under the key "i".
                    RemoteMatchActivity.this.loadCode(RemoteMatchActivity.this.getIntent().getStringExtra("filename"), RemoteMatchActivity.this.currentRemote - 1, RemoteMatchActivity.this.currentRemote - 1);
                    // Recorded before sending, so Yes and No see this remote even if the send
                    // below fails.
                    RemoteMatchActivity.this.selectedIndex = RemoteMatchActivity.this.currentRemote - 1;
                    try {
                        // AC codes send their "Power Off" entry. A missing "type" extra throws a
                        // NullPointerException here, which the catch below absorbs.
                        if (RemoteMatchActivity.this.getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            // A "raw" key routes to sendIntCodes (fixed carrier, spaces stripped);
                            // without it the string goes to sendRawCodes, which expects a leading
                            // frequency.
                            if (RemoteMatchActivity.this.remoteCode.has("raw")) {
                                RemoteMatchActivity.this.sendIntCodes(RemoteMatchActivity.this.remoteCode.getString("Power Off"));
                            } else {
                                RemoteMatchActivity.this.sendRawCodes(RemoteMatchActivity.this.remoteCode.getString("Power Off"));
                            }
                        } else if (RemoteMatchActivity.this.remoteCode.has("type")) {
                            RemoteMatchActivity.this.sendProtocolCode(RemoteMatchActivity.this.remoteCode.getInt("power"));
                        } else {
                            RemoteMatchActivity.this.sendRawCodes(RemoteMatchActivity.this.remoteCode.getString("power"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    RemoteMatchActivity.this.loadCode(RemoteMatchActivity.this.getIntent().getStringExtra("filename"), RemoteMatchActivity.this.currentRemote - 1, RemoteMatchActivity.this.currentRemote - 1);
                    RemoteMatchActivity.this.selectedIndex = RemoteMatchActivity.this.currentRemote - 1;
                    try {
                        if (RemoteMatchActivity.this.getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            if (RemoteMatchActivity.this.remoteCode.has("raw")) {
                                RemoteMatchActivity.this.sendIntCodes(RemoteMatchActivity.this.remoteCode.getString("Power Off"));
                            } else {
                                RemoteMatchActivity.this.sendRawCodes(RemoteMatchActivity.this.remoteCode.getString("Power Off"));
                            }
                        } else if (RemoteMatchActivity.this.remoteCode.has("type")) {
                            RemoteMatchActivity.this.sendProtocolCode(RemoteMatchActivity.this.remoteCode.getInt("power"));
                        } else {
                            RemoteMatchActivity.this.sendRawCodes(RemoteMatchActivity.this.remoteCode.getString("power"));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Moves on so the next press, or No, lands on the following remote;
                    // selectedIndex still points at the one just fired.
                    RemoteMatchActivity.this.currentRemote++;
                }
                // Both branches reach this point, so the panel always appears after a press, even
                // when sending failed.
                RemoteMatchActivity.this.dialogShowing = true;
                RemoteMatchActivity.this.dialogText.setText(RemoteMatchActivity.this.remoteTitle + " is working for your " + RemoteMatchActivity.this.getIntent().getStringExtra("type") + " ?");
                RemoteMatchActivity.this.dialogLayout.startAnimation(RemoteMatchActivity.this.slideUpAnimation);
                RemoteMatchActivity.this.dialogLayout.setVisibility(View.VISIBLE);
            }
            // Returning true claims the whole gesture, so later events of the same press keep
            // coming to this listener.
            return true;
        }
    }

    /**
     * Accepts the remote just fired: hands its index and the intent's device details to
     * RemotePairedActivity, then hides the panel.
     */
    class YesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RemoteMatchActivity.this, RemotePairedActivity.class);
            intent.putExtra("index", RemoteMatchActivity.this.selectedIndex);
            intent.putExtra("id", RemoteMatchActivity.this.getIntent().getStringExtra("id"));
            intent.putExtra("imagename", RemoteMatchActivity.this.getIntent().getStringExtra("imagename"));
            intent.putExtra("name", RemoteMatchActivity.this.getIntent().getStringExtra("name"));
            // Sends the display name built in setupRemote, not the incoming "type" extra, so an
            // unrecognised id passes an empty string.
            intent.putExtra("type", RemoteMatchActivity.this.deviceType);
            intent.putExtra("filename", RemoteMatchActivity.this.getIntent().getStringExtra("filename"));
            RemoteMatchActivity.this.startActivity(intent);
            RemoteMatchActivity.this.dialogLayout.startAnimation(RemoteMatchActivity.this.slideDownAnimation);
            RemoteMatchActivity.this.dialogLayout.setVisibility(View.GONE);
            RemoteMatchActivity.this.dialogShowing = false;
            // Undoes the advance made by the test press, so coming back to this screen retests the
            // accepted remote; the button title is not rebuilt here.
            RemoteMatchActivity.this.currentRemote = RemoteMatchActivity.this.selectedIndex + 1;
        }
    }

    /**
     * Rejects the remote just fired. It shows the already-advanced remote in the title and hides
     * the panel. After the last remote it reports the failure and restarts from remote 1.
     */
    class NoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StringBuilder countBuilder;
            StringBuilder titleBuilder;
            String remotePrefix;

            // Uses the currentRemote left by the test press: after testing 3 of 7 the button now
            // reads "(04/07)".
            if (RemoteMatchActivity.this.remoteCount > 9) {
                countBuilder = new StringBuilder();
                countBuilder.append("");
            } else {
                countBuilder = new StringBuilder();
                countBuilder.append("0");
            }
            countBuilder.append(RemoteMatchActivity.this.remoteCount);
            String serialNo = countBuilder.toString();
            if (RemoteMatchActivity.this.currentRemote > 9) {
                RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote " + RemoteMatchActivity.this.currentRemote;
                titleBuilder = new StringBuilder();
                titleBuilder.append("Test ");
                titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                remotePrefix = " Remote (";
            } else {
                RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote 0" + RemoteMatchActivity.this.currentRemote;
                titleBuilder = new StringBuilder();
                titleBuilder.append("Test ");
                titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                remotePrefix = " Remote (0";
            }
            titleBuilder.append(remotePrefix);
            titleBuilder.append(RemoteMatchActivity.this.currentRemote);
            titleBuilder.append("/");
            titleBuilder.append(serialNo);
            titleBuilder.append(")");
            RemoteMatchActivity.this.testButton.setText(titleBuilder.toString());

            RemoteMatchActivity.this.dialogLayout.startAnimation(RemoteMatchActivity.this.slideDownAnimation);
            RemoteMatchActivity.this.dialogLayout.setVisibility(View.GONE);
            RemoteMatchActivity.this.dialogShowing = false;
            // True only when the last remote was fired. With remoteCount 5, testing remote 5
            // leaves selectedIndex 4, so the title first reads "(05/05)" and is then rebuilt as
            // "(01/05)".
            if (RemoteMatchActivity.this.selectedIndex == RemoteMatchActivity.this.remoteCount - 1) {
                Toast.makeText(RemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                // Wrapping to 1 also makes the text watcher dim the left arrow and enable the
                // right one when the title is set below.
                RemoteMatchActivity.this.currentRemote = 1;
                if (RemoteMatchActivity.this.remoteCount > 9) {
                    countBuilder = new StringBuilder();
                    countBuilder.append("");
                } else {
                    countBuilder = new StringBuilder();
                    countBuilder.append("0");
                }
                countBuilder.append(RemoteMatchActivity.this.remoteCount);
                String serialNo1 = countBuilder.toString();
                if (RemoteMatchActivity.this.currentRemote > 9) {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote " + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (";
                } else {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote 0" + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (0";
                }
                titleBuilder.append(remotePrefix);
                titleBuilder.append(RemoteMatchActivity.this.currentRemote);
                titleBuilder.append("/");
                titleBuilder.append(serialNo1);
                titleBuilder.append(")");
                RemoteMatchActivity.this.testButton.setText(titleBuilder.toString());
            }
        }
    }

    /**
     * Steps back one remote without sending anything; only the title changes, and the test press
     * fires the new value.
     */
    class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The left arrow is also made unclickable at remote 1, but this guard covers clicks
            // that arrive while its state lags, and it also ignores clicks while the panel is up.
            if (RemoteMatchActivity.this.dialogShowing || RemoteMatchActivity.this.currentRemote == 1) {
                return;
            }
            // Decremented before the title is built so that the text and the arrow state both show
            // the new remote.
            RemoteMatchActivity.this.currentRemote--;
            StringBuilder countBuilder;
            String padding;
            StringBuilder titleBuilder;
            String remotePrefix;
            if (RemoteMatchActivity.this.remoteCount > 9) {
                countBuilder = new StringBuilder();
                padding = "";
            } else {
                countBuilder = new StringBuilder();
                padding = "0";
            }
            countBuilder.append(padding);
            countBuilder.append(RemoteMatchActivity.this.remoteCount);
            String serialNo = countBuilder.toString();
            if (RemoteMatchActivity.this.currentRemote > 9) {
                RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote " + RemoteMatchActivity.this.currentRemote;
                titleBuilder = new StringBuilder();
                titleBuilder.append("Test ");
                titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                remotePrefix = " Remote (";
            } else {
                RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote 0" + RemoteMatchActivity.this.currentRemote;
                titleBuilder = new StringBuilder();
                titleBuilder.append("Test ");
                titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                remotePrefix = " Remote (0";
            }
            titleBuilder.append(remotePrefix);
            titleBuilder.append(RemoteMatchActivity.this.currentRemote);
            titleBuilder.append("/");
            titleBuilder.append(serialNo);
            titleBuilder.append(")");
            RemoteMatchActivity.this.testButton.setText(titleBuilder.toString());
        }
    }

    /**
     * Steps forward one remote without sending; at the last remote it does nothing instead of
     * wrapping.
     */
    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StringBuilder countBuilder;
            String padding;
            StringBuilder titleBuilder;
            String remotePrefix;
            if (RemoteMatchActivity.this.dialogShowing) {
                return;
            }
            int current = RemoteMatchActivity.this.currentRemote;
            // Covers currentRemote equal to remoteCount; a count of 0 with currentRemote 1 still
            // lets this step to 2.
            if (current != RemoteMatchActivity.this.remoteCount) {
                RemoteMatchActivity.this.currentRemote = current + 1;
                if (RemoteMatchActivity.this.remoteCount > 9) {
                    countBuilder = new StringBuilder();
                    padding = "";
                } else {
                    countBuilder = new StringBuilder();
                    padding = "0";
                }
                countBuilder.append(padding);
                countBuilder.append(RemoteMatchActivity.this.remoteCount);
                String serialNo = countBuilder.toString();
                if (RemoteMatchActivity.this.currentRemote > 9) {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote " + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (";
                } else {
                    RemoteMatchActivity.this.remoteTitle = RemoteMatchActivity.this.getIntent().getStringExtra("name") + " Remote 0" + RemoteMatchActivity.this.currentRemote;
                    titleBuilder = new StringBuilder();
                    titleBuilder.append("Test ");
                    titleBuilder.append(RemoteMatchActivity.this.getIntent().getStringExtra("type"));
                    remotePrefix = " Remote (0";
                }
                titleBuilder.append(remotePrefix);
                titleBuilder.append(RemoteMatchActivity.this.currentRemote);
                titleBuilder.append("/");
                titleBuilder.append(serialNo);
                titleBuilder.append(")");
                RemoteMatchActivity.this.testButton.setText(titleBuilder.toString());
            }
        }
    }

    /**
     * Keeps the arrows in step with currentRemote. Every title rebuild calls setText on
     * testButton, and that change lands here, so no handler has to touch the arrows itself.
     */
    class TitleWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remote 1 has no previous: the left arrow is made unclickable and drawn at half
            // opacity.
            if (RemoteMatchActivity.this.currentRemote == 1) {
                RemoteMatchActivity.this.leftArrow.setClickable(false);
                RemoteMatchActivity.this.leftArrow.setAlpha(0.5f);
            } else {
                RemoteMatchActivity.this.leftArrow.setClickable(true);
                RemoteMatchActivity.this.leftArrow.setAlpha(1.0f);
            }
            // Returns early so the enabling lines below run only when a next remote exists.
            if (RemoteMatchActivity.this.currentRemote == RemoteMatchActivity.this.remoteCount) {
                RemoteMatchActivity.this.rightArrow.setClickable(false);
                RemoteMatchActivity.this.rightArrow.setAlpha(0.5f);
                return;
            }
            RemoteMatchActivity.this.rightArrow.setClickable(true);
            RemoteMatchActivity.this.rightArrow.setAlpha(1.0f);
        }
    }

    /**
     * Reads the code array through AppUtils.loadCodes, keeps one remote's codes in remoteCode and
     * the array length in remoteCount.
     */
    private void loadCode(String filename, int remote, int idx) {
        try {
            // Takes the element at position remote, then its child object under the string form of
            // idx; for remote 2 and idx 2 that is array[2]["2"].
            this.remoteCode = AppUtils.loadCodes(this, filename, getIntent().getStringExtra("id")).getJSONObject(remote).getJSONObject(String.valueOf(idx));
            // Loads the same file a second time just to count its entries.
            this.remoteCount = AppUtils.loadCodes(this, filename, getIntent().getStringExtra("id")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views that setupRemote and the listeners use, so it must run before setupRemote.
     */
    private void initViews() {
        this.testButton = findViewById(R.id.testbutton);
        this.remoteIcon = findViewById(R.id.id_remote_icon);
        this.remoteIconLabel = findViewById(R.id.id_remote_icon_lable);
        this.headerText = findViewById(R.id.id_header);
        this.dialogText = findViewById(R.id.txt_dialog);
        this.testPowerLayout = findViewById(R.id.id_test_power);
        this.yesButton = findViewById(R.id.layout_dailog_yes);
        this.noButton = findViewById(R.id.layout_dailog_no);
        this.dialogLayout = findViewById(R.id.layout_dailog);
        // The yes/no panel starts hidden and is only slid up by a test press.
        this.dialogLayout.setVisibility(View.GONE);
        this.slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        this.slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        this.leftArrow = findViewById(R.id.id_leftArrow);
        this.rightArrow = findViewById(R.id.id_rightArrow);
        // The vibrator used for the 100 ms press feedback.
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Maps the "id" extra to an icon and display name, loads the first remote to learn the count,
     * opens the IR session, draws the first title and wires all the handlers.
     */
    private void setupRemote() {
        StringBuilder countBuilder;
        StringBuilder titleBuilder;
        int identifier = 0;
        String id = getIntent().getStringExtra("id");
        // Requires a non-null "id" extra; this chain runs outside any try block.
        if (id.equalsIgnoreCase("tv")) {
            identifier = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "Tv";
        } else if (id.equalsIgnoreCase("stb")) {
            identifier = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "STB";
        } else if (id.equalsIgnoreCase("ac")) {
            identifier = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "AC";
        } else if (id.equalsIgnoreCase("camera")) {
            identifier = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "Camera";
        } else if (id.equalsIgnoreCase("av")) {
            identifier = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "AV Receiver";
        } else if (id.equalsIgnoreCase("project")) {
            identifier = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "Projector";
        } else if (id.equalsIgnoreCase("dvd")) {
            identifier = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "DVD";
        } else if (id.equalsIgnoreCase("fan")) {
            identifier = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "Fan";
        } else if (id.equalsIgnoreCase("wifidevice")) {
            identifier = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
            this.deviceType = "Wifi Device";
        }
        // Stays 0 for an id not listed above, or when the drawable lookup fails, and the layout's
        // own icon is then kept.
        if (identifier != 0) {
            this.remoteIcon.setImageResource(identifier);
        }
        this.remoteIconLabel.setText(getIntent().getStringExtra("name") + " " + this.deviceType);
        this.headerText.setText(getIntent().getStringExtra("name") + " " + this.deviceType);
        // Loads remote 0 mainly to fill remoteCount before the title and arrow state below are
        // worked out.
        loadCode(getIntent().getStringExtra("filename"), 0, 0);
        this.irController = new IrController(getApplication());
        // instance points to the most recently set-up activity until onDestroy clears it.
        instance = this;
        // One session is given to both the controller and the builder, so signals built by
        // irSender belong to the session the controller sends on.
        IrSession irSession = this.irController.createSession();
        this.irController.setSession(irSession);
        this.irSender = new SignalBuilder(irSession);
        // At start currentRemote is 1, so with 12 remotes the button reads "Test TV Remote
        // (01/12)".
        if (this.remoteCount > 9) {
            countBuilder = new StringBuilder();
            countBuilder.append("");
        } else {
            countBuilder = new StringBuilder();
            countBuilder.append("0");
        }
        countBuilder.append(this.remoteCount);
        String serialNo = countBuilder.toString();
        if (this.currentRemote > 9) {
            this.remoteTitle = getIntent().getStringExtra("name") + " Remote " + this.currentRemote;
            titleBuilder = new StringBuilder();
            titleBuilder.append("Test ");
            titleBuilder.append(getIntent().getStringExtra("type"));
            titleBuilder.append(" Remote (");
        } else {
            this.remoteTitle = getIntent().getStringExtra("name") + " Remote 0" + this.currentRemote;
            titleBuilder = new StringBuilder();
            titleBuilder.append("Test ");
            titleBuilder.append(getIntent().getStringExtra("type"));
            titleBuilder.append(" Remote (0");
        }
        titleBuilder.append(this.currentRemote);
        titleBuilder.append("/");
        titleBuilder.append(serialNo);
        titleBuilder.append(")");
        this.testButton.setText(titleBuilder.toString());
        // Listens for touches on the whole test area rather than clicks on the button.
        this.testPowerLayout.setOnTouchListener(new PowerTouchListener());
        // The right arrow is enabled only when there is more than one remote: a count of 1 or 0
        // leaves it dimmed.
        if (this.currentRemote != this.remoteCount && this.remoteCount != 0) {
            this.rightArrow.setClickable(true);
            this.rightArrow.setAlpha(1.0f);
        } else {
            this.rightArrow.setClickable(false);
            this.rightArrow.setAlpha(0.5f);
        }
        this.yesButton.setOnClickListener(new YesClickListener());
        this.noButton.setOnClickListener(new NoClickListener());
        this.leftArrow.setOnClickListener(new PreviousClickListener());
        // The left arrow starts disabled because currentRemote starts at 1.
        this.leftArrow.setClickable(false);
        this.leftArrow.setAlpha(0.5f);
        this.rightArrow.setOnClickListener(new NextClickListener());
        // Added after the first setText, so that call did not reach the watcher, which is why the
        // arrows are set by hand above.
        this.testButton.addTextChangedListener(new TitleWatcher());
    }


    /**
     * Shows the more-apps icon once an interstitial ad is loaded, otherwise requests a new one.
     */
    private void loadInterstitialAd() {
        // With no application-held interstitial, nothing happens and the icon keeps its current
        // visibility.
        if (MainApplication.getInstance().interstitialAd != null) {

            // An already loaded ad just reveals the more-apps icon.
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppIcon != null)
                    moreAppIcon.setVisibility(View.VISIBLE);
            } else {
                // Detaches the old ad's listener before the application's reference is cleared and
                // a new request is made.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                // The next line uses the new interstitialAd straight away, so this call must leave
                // a non-null ad on the application.
                MainApplication.getInstance().loadInterstitialAd();
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (moreAppIcon != null) {
                                blastImage.setVisibility(View.GONE);
                                moreAppIcon.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Retries through the application directly, not through this method, and
                        // with no limit on attempts.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (moreAppIcon != null)
                                moreAppIcon.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppIcon != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        //  Interstitial  ad Shown
                        if (moreAppIcon != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppIcon != null) {
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                        // Goes through this method again, which requests a fresh ad when the
                        // current one is no longer loaded.
                        loadInterstitialAd();
                    }
                });
            }
        }
    }

    /**
     * Assumes interstitialAd is not null. Every dismissal, and every error while the screen is
     * open, starts another request straight away, with no limit on attempts.
     */
    private void reloadInterstitialAd() {
        // Does nothing while the current ad is still loaded.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Once the screen is left, a failed load is not retried.
                    if (!isFinishing()) {
                        reloadInterstitialAd();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad Clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    //  Interstitial ad impression logged
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial ad dismissed callback
                    reloadInterstitialAd();
                }
            });
        }
    }


    /**
     * Wires the back button, sets a header label by device id and prepares the animated more-apps
     * icon.
     */
    private void setupHeader() {
        ImageView imageView = findViewById(R.id.id_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView txt_header = findViewById(R.id.id_header);
        String id = getIntent().getStringExtra("id");
        // The ids "fan" and "wifidevice" match no branch and keep the layout's text; "av" clears
        // it.
        if (id.equalsIgnoreCase("tv")) {
            txt_header.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            txt_header.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            txt_header.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            txt_header.setText("Select Camera");
        } else if (id.equalsIgnoreCase("av")) {
            txt_header.setText("");
        } else if (id.equalsIgnoreCase("project")) {
            txt_header.setText("Select Projector");
        } else if (id.equalsIgnoreCase("dvd")) {
            txt_header.setText("Select DVD");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moreAppIcon = findViewById(R.id.iv_more_app);
        blastImage = findViewById(R.id.iv_blast);

        // With ads on, the icon stays hidden until loadInterstitialAd finds a loaded ad, but its
        // frame animation is started now.
        if (AppUtils.isAdsEnabled(this)) {
            moreAppIcon.setVisibility(View.GONE);
            moreAppIcon.setBackgroundResource(R.drawable.animation_list_filling);
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) moreAppIcon.getBackground();

            // Start the animation.
            frameAnimation.start();
        }

        moreAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared on every tap of the icon.
                sendingFlag = false;
                moreAppIcon.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);

                // Relies on the blast view's background, from the layout, being an
                // AnimationDrawable; anything else throws ClassCastException.
                AnimationDrawable frameAnimation = (AnimationDrawable) blastImage.getBackground();
                frameAnimation.start();
                // When the application reports the interstitial was shown, both icons are hidden
                // through its callbacks; otherwise they are hidden at once.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (moreAppIcon != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppIcon.setVisibility(View.GONE);
                                }
                                // Calls this screen's loadInterstitialAd, which replaces the
                                // failed ad and attaches the icon-managing listener again.
                                loadInterstitialAd();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (moreAppIcon != null) {
                                    blastImage.setVisibility(View.GONE);
                                    moreAppIcon.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            //  Interstitial  ad Shown
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            blastImage.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                            loadInterstitialAd();
                        }
                    });
                } else {
                    blastImage.setVisibility(View.GONE);
                    moreAppIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    // The first value is the carrier frequency, the rest is the pattern in cycles.
    public void sendRawCodes(String s) {
        try {
            // Strings starting with "0000 " are first converted by AppUtils.parseRawCode into the
            // comma form parsed below.
            if (s.startsWith("0000 ")) {
                s = AppUtils.parseRawCode(s);
            }
            String[] split = s.split(",");
            List<String> arrayList = new ArrayList<>();
            int freq = 0;
            // Index 0 becomes the frequency, and each later field is added to the pattern in
            // order.
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    arrayList.add(split[i]);
                } else {
                    // Spaces are not stripped here, so a field like " 21" throws
                    // NumberFormatException and nothing is sent; an empty string fails the same
                    // way.
                    freq = Integer.parseInt(split[i]);
                }
            }
            String[] strArr = arrayList.toArray(new String[arrayList.size()]);
            int[] intArray = new int[strArr.length];
            for (int i2 = 0; i2 < strArr.length; i2++) {
                intArray[i2] = Integer.parseInt(strArr[i2]);
            }
            // For "38000,342,171,21,21" this builds a 38000 Hz pattern with the cycles [342, 171,
            // 21, 21].
            SignalPattern signalPattern = new SignalPattern(PatternFormat.Cycles, freq, intArray);
            // Built with irSender so that the signal belongs to the session irController sends on.
            IrSignal irSignal = irSender.build(signalPattern);
            irController.send(irSignal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a comma list of numbers at the fixed carrierFrequency. Every field goes into the
     * pattern, and no frequency is read from the string.
     */
    public void sendIntCodes(String str) {
        try {
            // Spaces are removed first, so "100, 200,300" becomes the pattern [100, 200, 300].
            String[] split = str.replace(" ", "").split(",");
            int[] intArray = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                intArray[i] = Integer.parseInt(split[i]);
            }
            // Unlike the other senders, this builds the IrSignal directly, with no SignalPattern
            // or irSender.
            IrSignal irSignal = new IrSignal(carrierFrequency, intArray);
            irController.send(irSignal);
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("Exception", e2.getMessage());
        }
    }

    /**
     * Encodes a protocol command number with the encoder named by remoteCode's "type", then builds
     * and sends the resulting cycle pattern.
     */
    public void sendProtocolCode(int hexCode) {
        IrSignal irSignal;
        try {
            // Reads remoteCode, so hexCode must come from the same remote that loadCode last
            // stored; the match ignores case.
            if (this.remoteCode.getString("type").equalsIgnoreCase("rc5")) {
                // RC5 and RC6 take their frequency argument from the remote's "freq" entry; if
                // that entry is missing, a JSONException lands in the catch below.
                this.irResult = IrProtocol.Rc5.encode(this.remoteCode.getInt("freq"), hexCode);
                SignalPattern signalPattern = new SignalPattern(PatternFormat.Cycles, this.irResult.frequency, this.irResult.pattern);
                irSignal = irSender.build(signalPattern);
                irController.send(irSignal);

            } else if (this.remoteCode.getString("type").equalsIgnoreCase("rc6")) {
                this.irResult = IrProtocol.Rc6.encode(this.remoteCode.getInt("freq"), hexCode);
                irSignal = irSender.build(new SignalPattern(PatternFormat.Cycles, this.irResult.frequency, this.irResult.pattern));
                irController.send(irSignal);
            } else {
                // Any other type falls through to the 32-bit encoder.
                this.irResult = IrProtocol.Generic32.encode(32, hexCode);
                irSignal = irSender.build(new SignalPattern(PatternFormat.Cycles, this.irResult.frequency, this.irResult.pattern));
                irController.send(irSignal);
            }

        } catch (Exception e) {
            // Encoder or JSON failures only print a trace, and nothing is sent.
            e.printStackTrace();
        }
    }


    /**
     * Leaves the screen, showing the interstitial first when the application can display one.
     */
    @Override
    public void onBackPressed() {
        // When showInterstitialAd reports the ad is showing, the finish call waits for the dismiss
        // or error callback.
        if (MainApplication.getInstance().showInterstitialAd()) {
        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "--> onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                reloadInterstitialAd();
                // Finishes after a replacement interstitial has been requested.
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failing interstitial still lets the user leave.
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("TAG", "--> onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("TAG", "--> onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("TAG", "--> onLoggingImpression");
            }
        });

        } else
            finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Two gates send the user to onboarding and return before setContentView, so none of the
        // views or handlers below are set up in that case.
        super.onCreate(savedInstanceState);
        if (!AppUtils.isOnboardingDone(this)) {
            AppUtils.openOnboarding(this);
            return;
        }
        if (AppUtils.isTrialExpired()) {
            AppUtils.openOnboarding(this);
            return;
        }
        setContentView(R.layout.activity_remote_match);
        FirebaseAnalytics.getInstance(this);
        // Order matters: setupHeader sets moreAppIcon, and setupRemote uses the views that
        // initViews binds.
        setupHeader();
        initViews();
        setupRemote();
    }

    @Override
    protected void onDestroy() {
        // Only the AdView from the latest onResume is held here; onResume destroys the earlier ones.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // Clears the static reference only when it still points at this screen, so destroying an
        // older screen cannot clear a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the application to start loading when no interstitial is ready yet.
        if (!MainApplication.getInstance().isInterstitialAdLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // With ads on, the icon follows the interstitial's state; otherwise it is hidden.
        // moreAppIcon comes from setupHeader, so this relies on onCreate having passed both gates.
        if (AppUtils.isAdsEnabled(this)) {
            loadInterstitialAd();
        } else {
            moreAppIcon.setVisibility(View.GONE);
        }
        // A new AdView is created and added on every resume.
        // The banner of the previous resume is taken out and destroyed before a new one is added.
        if (bannerAdView != null) {
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAdView);
            bannerAdView.destroy();
        }
        // The placement id comes from a string resource, and the banner uses the 50 dp height.
        bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);

        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        // The view is attached to the placeholder before loadAd asks for content.
        adContainer.addView(bannerAdView);

        bannerAdView.loadAd();
    }
}
