/*
 * Drives the main screen: a horizontally dragged, wrap-around row of topic columns, a slide-down
 * menu and a buy banner. onCreate picks a start path from connectivity and the Application's
 * update flags. It either loads stored topics, runs Load_Data to poll the download service, or
 * goes straight on. Every path that proceeds ends in ValidateBoughtItems, which marks everything
 * bought in admin mode or asks IabHelper for the inventory; only then does LoadActivityContent
 * build the menu, columns, reset dialog and banner. Topic and banner clicks start activities for a
 * result, and onActivityResult refreshes the affected grid adapters, while the touch handler keeps
 * StartXList in step with the columns' x positions.
 */
package com.caldedex.fremdsprachen.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.MenuItem;
import com.caldedex.fremdsprachen.adapter.TopicGridViewAdapter;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Information;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.caldedex.fremdsprachen.service.HashDownloadService;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.IabResult;
import com.caldedex.fremdsprachen.util.billing_v3.Inventory;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;
import com.caldedex.fremdsprachen.views.ActionBarView;
import com.caldedex.fremdsprachen.views.ConfirmationMessageView;
import com.caldedex.fremdsprachen.views.MenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity{

  private static final String TAG = "MainActivity";
  /**
   * Request code for TopicActivity; onActivityResult pairs it with RESULT_CANCELED to refresh the
   * last opened topic.
   */
  private static final int TopicActivityRequestCode = 1;
  /**
   * Request code shared by the banner and by locked-topic clicks that open KaufActivity; RESULT_OK
   * for it rebinds the banner and refreshes every column.
   */
  private static final int Kauf_Basispaket_Themengebiet = 123;

  /**
   * Touch x where the current drag began and x of the latest MOVE, both -1 until a gesture sets
   * them. finalX is not reset on DOWN, so an UP without any MOVE compares against the previous
   * gesture's last x.
   */
  float DownX = -1;
  float finalX = -1;
  /**
   * Distance from DownX at the latest MOVE, added to each column's stored x.
   */
  float MyMove;
  private View TempView;
  private View FirstContentChild;
  private View LastContentChild;
  /**
   * One x per child of MyContentLayout, seeded by FillContent in child order. ACTION_DOWN
   * overwrites slot i with child i's x, and ACTION_UP sorts it ascending so index 0 and the last
   * index are the leftmost and rightmost columns.
   */
  List<Float> StartXList = new ArrayList<>();
  /**
   * Whether the slide-down menu is open; MoveMenu flips it each time it starts an animation.
   */
  private Boolean MenuVisibility = false;

  private RelativeLayout.LayoutParams RelativelayoutParams;
  private MenuListView MyMenuListView;
  private View Mylinearlayout_menu;
  private FrameLayout MyContentLayout;
  private ConfirmationMessageView MyResetTopicConfirmationMessageView;
  private GridView MyGridView;
  private TopicGridViewAdapter MyGridViewAdapter;
  private Topic[][] MyTopicMatrix;
  private List<Topic> MyTempTopicList = new ArrayList<>();
  /**
   * Download key polled by Load_Data. The int default 0 lets the loop start, -2 ends it, and it is
   * put back to 0 afterwards.
   */
  private int currentkey;
  private ContextHelper helper;

  private IabHelper mHelper;
  /**
   * Key in this activity's private preferences for the id of the last opened topic, stored as a
   * string and empty when nothing is pending.
   */
  final private String LastTopicID = "LastTopicID";

  /**
   * Kind of the last purchase sent for consumption; still empty after a scan means no consume was
   * started.
   */
  String ToConsume = "";

  /**
   * Set when a consume call is started for that purchase kind.
   */
  boolean TestPurchaseConsume = false;
  boolean BasisPurchaseConsume = false;
  boolean OtherPurchaseConsume = false;

  /**
   * Set once a dialog has been shown for that kind, so each kind is reported at most once per
   * activity instance.
   */
  boolean TestPurchaseConsumed = false;
  boolean BasisPurchaseConsumed = false;
  boolean OtherPurchaseConsumed = false;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    // Views must be looked up before the action bar is wired and before any later step touches
    // them.
    findViews();
    ManageMenuVisibility();

    helper = new ContextHelper(this);

    // Read once; every branch below relies on this single value.
    final boolean hasInternetConnection = Config.hasInternetConnection(this);
    // With no connection and no earlier successful load there is nothing to show, so only a toast
    // appears and the loading panel stays.
    if (
            !hasInternetConnection && !Application.getCurrentApp().isFirstLoadSucceed()) {
      Toast.makeText(this,
              getString(R.string.MainActivityNoInternet), Toast.LENGTH_LONG)
              .show();
    } else if (!hasInternetConnection) {
      // Offline but a previous load succeeded: topics come from the stored JSON files, then
      // purchases are checked.
      Application.getCurrentApp().LoadTopicsFromJSONFiles();
      ValidateBoughtItems();
    } else if (!application.updateFinished && !application.updateHasError
            && hasInternetConnection) {
      // Online while the first update has neither finished nor failed: Load_Data polls the
      // download service and calls ValidateBoughtItems when done.
      new Load_Data().execute();
    } else {

      // A background update is started only if none is running, none has finished and none has
      // failed.
      if(!application.backgroundUpdateRunning && !application.isBackgroundUpdateFinished()
              && !application.backgroundupdateHasError && hasInternetConnection) {

        Application.getCurrentApp().setBackgroundUpdateFinished(false);
        Application.getCurrentApp().getBackgroundBoundService();
      }

      ValidateBoughtItems();
    }

  }


  /**
   * Admin mode marks the base package and every topic as bought without asking billing and builds
   * the screen at once; otherwise CheckBoughtItems builds it from its inventory listener. Topics
   * are read with keys 1 to size, so the map is expected to hold exactly those keys.
   */
  private void ValidateBoughtItems() {

    if(Config.AdminMod) {

      Config.BasispaketBought=true;

      for (int i=1; i <= application.MyTopicHashMap.size(); i++) {

        application.MyTopicHashMap.get(i).setIsBought(true);

      }
      LoadActivityContent();
    }
    else {
      CheckBoughtItems();
    }
  }

  private void findViews() {
    MyMenuListView = ((MenuListView) findViewById(R.id.menu_list_view));
    // The same menu view is kept as a plain View as the target of the translationY animation.
    Mylinearlayout_menu= findViewById(R.id.menu_list_view);
    MyContentLayout = (FrameLayout) findViewById(R.id.content);
    MyResetTopicConfirmationMessageView = (ConfirmationMessageView)findViewById(R.id.ResetTopicConfirmationMessageView);
    MyimgKaufen = (ImageView)findViewById(R.id.imgKaufen);
  }

  private void ManageMenuVisibility() {

    final ActionBarView MyActionBarView = (ActionBarView) findViewById(R.id.actionbar_view);
    MyActionBarView.bringToFront();
    MyActionBarView.findViewById(R.id.ActionBarNormalRightPart).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MoveMenu();
      }
    });
  }

  /**
   * Opening slides the menu down by ScreenHeight divided by the menu factor (truncated to int),
   * plus ActionBarHeight, minus MoveActionBarUpBy and ActionbarMenuMoveUpBy; closing slides it
   * back to 0. For example 1920 / 3 = 640, plus 150, minus (40 + 10), gives 740 pixels.
   */
  private void MoveMenu() {

    ObjectAnimator.ofFloat(Mylinearlayout_menu, "translationY",
            !MenuVisibility ? (int)(Config.ScreenHeight /MyMenuListView.GetMenuFactorFromScreen())+ Config.ActionBarHeight
                    + (-1 * (Config.MoveActionBarUpBy + Config.ActionbarMenuMoveUpBy)) : 0.0f)
            .setDuration(Config.ActionbarMenuSlidingDuration).start();

    MenuVisibility=!MenuVisibility;
  }

  private void CheckBoughtItems() {

    // A new billing helper is created on each call; the inventory query runs only from the setup
    // callback.
    mHelper = new IabHelper(this, Config.base64EncodedPublicKey);

    mHelper.enableDebugLogging(false);

    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      public void onIabSetupFinished(IabResult result) {

        // A failed setup is only logged; the inventory query below is still attempted.
        if (!result.isSuccess()) { // Oh noes, there was a problem.
          Log.d(TAG, "Problem setting up In-app Billing: " + result);
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (mHelper == null) return;

        // false asks for owned purchases only, without product details.
        mHelper.queryInventoryAsync(false, mGotInventoryListener);
      }
    });

  }

  /**
   * Sets Config.BasispaketBought and each topic's bought flag from owned purchases, then builds
   * the screen. Only a successful query reaches LoadActivityContent.
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener
          = new IabHelper.QueryInventoryFinishedListener() {
    public void onQueryInventoryFinished(IabResult result,
                                         Inventory inventory) {
      Log.d(TAG, "Query inventory finished.");

      // Have we been disposed of in the meantime? If so, quit.
      if (mHelper == null) return;
      if (result.isFailure()) {
        return;
      }

      Log.d(TAG,"Query inventory was successful.");

      Purchase MyPurchase = inventory.getPurchase("de.panvision.luek.fremdsprachen.englisch3.basis");
      // A purchase counts only when it is present and verifyDeveloperPayload accepts its payload.
      Config.BasispaketBought = (MyPurchase != null && verifyDeveloperPayload(MyPurchase));

        for (int i=1; i <= application.MyTopicHashMap.size(); i++) {

              // Topics without product ids keep their bought flag as loaded; only the first id of
              // each topic is looked up.
              if(application.MyTopicHashMap.get(i).getIosProduktIds() != null) {

                MyPurchase = inventory.getPurchase(application.MyTopicHashMap.get(i).getIosProduktIds()[0]);
                application.MyTopicHashMap.get(i).setIsBought(MyPurchase != null && verifyDeveloperPayload(MyPurchase));

              }

        }

      Log.d(TAG, "Initial inventory query finished; enabling main UI.");
      LoadActivityContent();

    }
  };

  /**
   * Menu-triggered scan that consumes owned test, base and topic purchases so they can be bought
   * again; each kind's outcome is reported in a dialog by mConsumeFinishedListener.
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListenerToConsumePurchses
          = new IabHelper.QueryInventoryFinishedListener() {
    public void onQueryInventoryFinished(IabResult result,
                                         Inventory inventory) {


      // Have we been disposed of in the meantime? If so, quit.
      if (mHelper == null) return;
      if (result.isFailure()) {

        return;
      }
      try {

      // The billing service's reserved static test product id.
      Purchase MyPurchase = inventory.getPurchase("android.test.purchased");

      if (MyPurchase != null) {
        ToConsume = "android.test.purchased";
        TestPurchaseConsume=true;
        // Consumption is asynchronous; the kind flag set just before tells the listener which
        // message to show.
        mHelper.consumeAsync(MyPurchase, mConsumeFinishedListener);

      }

      MyPurchase = inventory.getPurchase("de.panvision.luek.fremdsprachen.englisch3.basis");
      if (MyPurchase != null && verifyDeveloperPayload(MyPurchase)) {
        ToConsume = "de.panvision.luek.fremdsprachen.englisch3.basis";
        BasisPurchaseConsume = true;
        mHelper.consumeAsync(MyPurchase, mConsumeFinishedListener);
      }


        // Topic purchases are consumed only for keys 11 and up; lower keys stay owned.
        for (int i=11; i <= application.MyTopicHashMap.size(); i++) {

          if (application.MyTopicHashMap.get(i).getIosProduktIds() != null) {
            MyPurchase = inventory.getPurchase(application.MyTopicHashMap.get(i).getIosProduktIds()[0]);
            if (MyPurchase != null && verifyDeveloperPayload(MyPurchase)) {
              ToConsume = "Other";
              OtherPurchaseConsume = true;
              mHelper.consumeAsync(MyPurchase, mConsumeFinishedListener);
            }
          }

        }

      // ToConsume keeps its value across scans within one activity instance, so this dialog
      // appears only while no consume has ever been started.
      if (ToConsume.equals("")) {

        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
        dlgAlert.setMessage("Nothing Consumed");
        dlgAlert.setTitle("LÜKlangu - English");
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();

      }

    }
      catch (Exception ex) {

        // Any exception in the scan, such as a topic key missing from the map, is shown in a
        // dialog instead of ending the activity.
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
        dlgAlert.setMessage("mGotInventoryListenerToConsumePurchses Exception:\n " + ex.getMessage());
        dlgAlert.setTitle("LÜKlangu - English");
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);

        dlgAlert.create().show();
      }

    }
  };

  /**
   * Accepts a purchase whose payload equals the base package id or the first product id of any
   * topic with keys 1 to size; anything else returns false. For example, a payload equal to topic
   * 5's first id returns true from inside the loop.
   */
  boolean verifyDeveloperPayload(Purchase p) {

    String payload = p.getDeveloperPayload();

    if(!payload.equals("de.panvision.luek.fremdsprachen.englisch3.basis")) {

      for (int i = 1; i <= application.MyTopicHashMap.size(); i++) {

        if (application.MyTopicHashMap.get(i).getIosProduktIds() != null && payload.equals(application.MyTopicHashMap.get(i).getIosProduktIds()[0])) {
          return true;
        }
      }
      return  false;
    }
    else {
      return true;
    }
  }



  /**
   * Dialogs are chosen by the kind flags, not by the purchase passed in: the first callback
   * reports every kind requested so far and marks it reported, so when two consumes were started
   * the second callback shows nothing. Success and failure differ only in the message text.
   */
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
          = new IabHelper.OnConsumeFinishedListener() {
    public void onConsumeFinished(Purchase purchase, IabResult result) {


      // Once the helper is gone, results are ignored.
      if (mHelper != null) {
        if (result.isSuccess()) {

          if(TestPurchaseConsume && !TestPurchaseConsumed) {
            TestPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Test purchase consumed successfully");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }

          if(BasisPurchaseConsume && !BasisPurchaseConsumed) {
            BasisPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Basis purchase consumed successfully");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }

          if(OtherPurchaseConsume && !OtherPurchaseConsumed) {
            OtherPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Other purchase consumed successfully");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }


        } else {

          if(TestPurchaseConsume && !TestPurchaseConsumed) {
            TestPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Test purchase consumed Failed");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }

          if(BasisPurchaseConsume && !BasisPurchaseConsumed) {
            BasisPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Basis purchase consumed Failed");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }

          if(OtherPurchaseConsume && !OtherPurchaseConsumed) {
            OtherPurchaseConsumed=true;
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MainActivity.this);
            dlgAlert.setMessage("Other purchase consumed Failed");
            dlgAlert.setTitle("LÜKlangu - English");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
          }

        }
      }
    }
  };




  /**
   * Menu and columns are built before the dialog and banner are wired, and the loading panel is
   * hidden last so the screen appears complete.
   */
  private void LoadActivityContent() {
    FillMenuItems();
    FillContent();
    BindConfirmationMessage();
    BindKaufImage();
    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
  }

  private ImageView MyimgKaufen;

  /**
   * Without the base package the banner is scaled to 80% of screen width and 16.6% of screen
   * height, e.g. 1080 x 1920 gives 864 x 318 pixels, and tapping it opens KaufActivity for a
   * result. With the package bought the banner is hidden.
   */
  private void BindKaufImage() {
    if (!Config.BasispaketBought) {
      MyimgKaufen.setImageDrawable(ImageHelper.resize(this,
              R.drawable.kaufen, (int) (Config.ScreenWidth * 0.8),
              (int) (Config.ScreenHeight *0.166)));

      MyimgKaufen.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          application.buttonSound.start();
          Intent intent = new Intent(
                  MainActivity.this,
                  KaufActivity.class);

          startActivityForResult(intent,Kauf_Basispaket_Themengebiet);
        }
      });
    } else {
      MyimgKaufen.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Back from a topic: only the column whose adapter holds the stored topic id is refreshed,
    // then the id is cleared so a later cancel does not refresh again.
    if (requestCode == TopicActivityRequestCode && resultCode == RESULT_CANCELED) {
      SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
      String LastTopicID = sharedPreferences.getString(this.LastTopicID, "");
      if (!"".equals(LastTopicID)) {
      // Every child of MyContentLayout is a GridView built by FillContent, which makes these casts
      // hold.
      for (int i = MyContentLayout.getChildCount() - 1; i >= 0; i--) {
        TopicGridViewAdapter MyTopicGridViewAdapter = (TopicGridViewAdapter) ((GridView) MyContentLayout.getChildAt(i)).getAdapter();
        // parseInt relies on the stored value being the integer written by the topic click
        // handler.
        if (MyTopicGridViewAdapter.checkItemExistsById(Integer.parseInt(LastTopicID))) {
          MyTopicGridViewAdapter.notifyDataSetChanged();
          break;
        }
      }

      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(this.LastTopicID, "");
      editor.commit();
    }
    }


    else if (requestCode == Kauf_Basispaket_Themengebiet && resultCode == RESULT_OK) {
      // A completed purchase may change the bought flags, so the banner is rebound from
      // Config.BasispaketBought and every column refreshed.
      BindKaufImage();
      for (int i = MyContentLayout.getChildCount() - 1; i >= 0; i--) {
        TopicGridViewAdapter MyTopicGridViewAdapter = (TopicGridViewAdapter) ((GridView) MyContentLayout.getChildAt(i)).getAdapter();
          MyTopicGridViewAdapter.notifyDataSetChanged();
        }

    }
    }


  private void FillMenuItems() {

    MenuItem[] values;

      // The consume entry is added only when Config.ShowConsumePurchasedItems is set.
      if ( Config.ShowConsumePurchasedItems) {
        values = new MenuItem[] {
                new MenuItem(
                        "Themengebiete zurücksetzen",
                        MenuItem.Type.Themengebiete_zuruecksetzen),
                new MenuItem("Impressum",
                        MenuItem.Type.Impressum),
                         new MenuItem("Consume Purchased Items",
                        MenuItem.Type.ConsumePurchasedItems)

        };
      }

    else {

        values = new MenuItem[] {
                new MenuItem(
                        "Themengebiete zurücksetzen",
                        MenuItem.Type.Themengebiete_zuruecksetzen),
                new MenuItem("Impressum",
                        MenuItem.Type.Impressum)
        };

      }

    MyMenuListView.SetMenuItems(values);
    // The ListView is the first child of the menu view's first LinearLayout child, which depends
    // on MenuListView's layout.
    ListView MyListView = (ListView) ((LinearLayout) MyMenuListView
            .getChildAt(0)).getChildAt(0);

    MyListView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> MenuAdapter, View view, int position, long id) {


                // Items are matched by type, not position, so the entry order can change without
                // touching this handler.
                MenuItem MyMenuItem = (MenuItem) MenuAdapter.getItemAtPosition(position);

                if (MyMenuItem.getType() == MenuItem.Type.Themengebiete_zuruecksetzen) {
                  MoveMenu();
                  // The view is made visible, then a zero-length fade-out is replaced at once by
                  // the 500 ms fade-in, so it appears to fade in from transparent.
                  MyResetTopicConfirmationMessageView.setVisibility(View.VISIBLE);
                  AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
                  fade_out.setDuration(0);
                  MyResetTopicConfirmationMessageView.startAnimation(fade_out);
                  AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
                  fade_in.setDuration(500);
                  MyResetTopicConfirmationMessageView.startAnimation(fade_in);
                }
                else if (MyMenuItem.getType() == MenuItem.Type.Impressum) {
                  MoveMenu();
                  Intent intent = new Intent(
                          MainActivity.this,
                          ImpressumActivity.class);
                  startActivity(intent);
                }
                else if (MyMenuItem.getType() == MenuItem.Type.Gekaufte_Inhalt_herstellen) {

                }
                else if (MyMenuItem.getType() == MenuItem.Type.ConsumePurchasedItems) {

                  // Uses the helper created by CheckBoughtItems; results go to
                  // mGotInventoryListenerToConsumePurchses.
                  mHelper.queryInventoryAsync(false, mGotInventoryListenerToConsumePurchses);

                }


              }

            });

    // Places the topic columns 30 pixels below the action bar.
    RelativelayoutParams = ((RelativeLayout.LayoutParams)MyContentLayout.getLayoutParams());
    RelativelayoutParams.topMargin = (int) (Config.ActionBarHeight + 30);
    MyContentLayout.setLayoutParams(RelativelayoutParams);
  }

  /**
   * Only the red confirm area is wired here. Confirming resets every topic's saved progress,
   * refreshes all columns, and fades the dialog out over 500 ms before hiding it.
   */
  private void BindConfirmationMessage() {

    MyResetTopicConfirmationMessageView.SetText(getResources().getString(R.string.ResetAllTopicScore));

    ((RelativeLayout)MyResetTopicConfirmationMessageView.findViewById(R.id.RelativeLayoutConfirmationMessageJaRedBackground)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        for (Topic MyTopic : application.MyTopicHashMap.values())
        {
          ResetTopicScore(MyTopic);
        }

        for (int i = MyContentLayout.getChildCount() - 1; i >= 0; i--) {
          TopicGridViewAdapter MyTopicGridViewAdapter = (TopicGridViewAdapter) ((GridView) MyContentLayout.getChildAt(i)).getAdapter();
          MyTopicGridViewAdapter.notifyDataSetChanged();
        }

        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
        fade_out.setDuration(500);
        fade_out.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation)
          {
          }
          @Override
          public void onAnimationRepeat(Animation animation) {}
          @Override
          public void onAnimationEnd(Animation animation) {
            // GONE is set on animation end so the fade is visible first.
            MyResetTopicConfirmationMessageView.setVisibility(View.GONE);
          }
        });
        MyResetTopicConfirmationMessageView.startAnimation(fade_out);
      }
    });
  }

  /**
   * Stores an empty JSON list as the topic's sure list and "0" for its three game scores. Every
   * key is a fixed prefix plus the topic name, so topics sharing a name share these values.
   */
  public void ResetTopicScore(Topic MyTopic)
  {
    int LuekSpielStand = 0;
    int BandSpielStand = 0;
    int CountdownSpielStand = 0;


    SharedPreferences prefs = getSharedPreferences("WestermennFremdsprachenPrefFile", MODE_PRIVATE);
    SharedPreferences.Editor prefseditor = prefs.edit();

    Gson gson = new Gson();
    List<Integer> EmptySureIDs = new ArrayList<>();
    // Gson turns the empty list into "[]".
    String json = gson.toJson(EmptySureIDs);

    prefseditor.putString("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList" + MyTopic.getName(), json);
    // The same editor is reused, so the apply and each later commit write all changes made on it
    // so far.
    prefseditor.apply();

    String prefString = getString(R.string.preference_file_VokabelCountdownActivitySpielStand) + MyTopic.getName();
    prefseditor.putString(prefString, String.valueOf(CountdownSpielStand));
    prefseditor.commit();

    prefString = getString(R.string.preference_file_VokabelBandActivitySpielStand) + MyTopic.getName();
    prefseditor.putString(prefString, String.valueOf(BandSpielStand));
    prefseditor.commit();

    prefString = getString(R.string.preference_file_VokabelLuekActivitySpielStand) + MyTopic.getName();
    prefseditor.putString(prefString, String.valueOf(LuekSpielStand));
    prefseditor.commit();
  }
  /**
   * Builds one single-column GridView per column of a 3-row topic matrix and lays them side by
   * side, shifted so the last column peeks in at the left edge.
   */
  private void FillContent() {

    MyTempTopicList = new ArrayList<>(
            application.MyTopicHashMap.values());
    // Topics are sorted first, then the dictionary (id -1) and statistics (id -2) tiles are
    // inserted at positions 0 and 1; both count as bought only with the base package.
    Collections.sort(MyTempTopicList, new Topic.DirectoryComparator());

    Topic MyTopic = new Topic();
    MyTopic.setId(-1);
    MyTopic.setType(Topic.Type.woerterbuch);
    MyTopic.setName("Wörterbuch");
    MyTopic.setIsBought(Config.BasispaketBought);

    MyTempTopicList.add(0, MyTopic);

    Topic MyTopic1 = new Topic();
    MyTopic1.setId(-2);
    MyTopic1.setType(Topic.Type.statistik);
    MyTopic1.setName("Statistik");
    MyTopic1.setIsBought(Config.BasispaketBought);

    MyTempTopicList.add(1, MyTopic1);

    // The division is integer division, so Math.ceil has no effect and the count is size / 3 +
    // size % 3. With 11 entries that is 3 + 2 = 5 columns, with 12 it is 4, with 13 it is 5.
    int NumberOfGrids = (int) Math.ceil(MyTempTopicList.size()
            / 3)
            + MyTempTopicList.size() % 3;

    // Rows are the three tiles of a column; cells not reached stay null and show as empty slots,
    // which the click listener skips.
    MyTopicMatrix =  new Topic[3][NumberOfGrids];

    int TopicIndex = 0;

    // Topics fill one page of TopicGridNumberofGridsPerPage columns at a time, row by row within
    // the page. With 2 columns per page and 11 entries over 5 columns: columns 0-1 get rows
    // (t0,t1),(t2,t3),(t4,t5); columns 2-3 get t6 to t10 with one null cell; column 4 stays empty.
    for (int i = 0; i < NumberOfGrids; i=i+Config.TopicGridNumberofGridsPerPage) {
      for (int j = 0; j < 3; j++) {
        for (int k = i; k < Config.TopicGridNumberofGridsPerPage + i; k++) {
          // The last page may have fewer columns than a page holds.
          if (TopicIndex < MyTempTopicList.size() && k < NumberOfGrids) {
            MyTopicMatrix[j][k] = MyTempTopicList.get(TopicIndex++);
          }
        }
      }
    }

    // Each column gets its own adapter over the three cells of column i, nulls included.
    for (int i = 0; i < NumberOfGrids; i++) {
      MyTempTopicList = new ArrayList<>();

      for (int k = 0; k < 3; k++) {
        MyTempTopicList.add(MyTopicMatrix[k][i]);
      }

      MyGridViewAdapter = new TopicGridViewAdapter(this, MyTempTopicList);

      MyGridView = new GridView(this);
      MyGridView.setLayoutParams(new AbsListView.LayoutParams(
              (int) Config.TopicSquareGridWidth, AbsListView.LayoutParams.WRAP_CONTENT));
      MyGridView.setNumColumns(1);
      MyGridView.setGravity(Gravity.CENTER);
      MyGridView.setBackgroundColor(Color.TRANSPARENT);
      MyGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      MyGridView.setAdapter(MyGridViewAdapter);
      MyGridView.setSoundEffectsEnabled(false);
      MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          Topic MyTempTopic = (Topic) parent.getItemAtPosition(position);

          if (MyTempTopic != null) {

            // Normal topics open only when their status is 1 or in admin mode. Free ones (bought,
            // no product id, or first id "frei") open TopicActivity; others open KaufActivity, but
            // only once the base package is bought.
            if (MyTempTopic.getType() == Topic.Type.normal && (MyTempTopic.getStatus() == 1 || Config.AdminMod ))
            {

              if (MyTempTopic.isBought() || ((MyTempTopic.getIosProduktIds() == null) ||    (MyTempTopic.getIosProduktIds() != null &&  MyTempTopic.getIosProduktIds()[0].equals("frei")) )) {

                SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The id is saved before the topic starts so onActivityResult can find and refresh
                // its column.
                editor.putString(LastTopicID, Integer.toString(MyTempTopic.getId()));
                editor.commit();

                application.buttonSound.start();
                Intent intent = new Intent(
                        MainActivity.this,
                        TopicActivity.class);
                intent.putExtra(
                        "com.caldedex.fremdsprachen.TopicActivity_EXTRA_TOPIC_ID",
                        MyTempTopic.getId());

                startActivityForResult(intent,TopicActivityRequestCode);
              }
              else if (Config.BasispaketBought) {
                application.buttonSound.start();
                Intent intent = new Intent(
                        MainActivity.this,
                        KaufActivity.class);
                intent.putExtra(
                        "com.caldedex.fremdsprachen.KaufActivity_EXTRA_TOPIC_ID",
                        MyTempTopic.getId());

                startActivityForResult(intent,Kauf_Basispaket_Themengebiet);
              }
            }
            else if(Config.BasispaketBought && MyTempTopic.getType() == Topic.Type.woerterbuch)
            {
              application.buttonSound.start();
              Intent intent = new Intent(
                      MainActivity.this,
                      WoerterbuchActivity.class);
              startActivity(intent);
            }
            else if(Config.BasispaketBought && MyTempTopic.getType() == Topic.Type.statistik)
            {
              application.buttonSound.start();
              Intent intent = new Intent(
                      MainActivity.this,
                      StatisticActivity.class);
              startActivity(intent);
            }
          }

        }
      });
      MyGridView.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

          // Get the action that was done on this touch event
          switch (event.getActionMasked())
          {
            // Rebuilding each slot by child index undoes the sorting done on the last UP, so MOVE
            // can pair StartXList[i] with child i again.
            case MotionEvent.ACTION_DOWN:
            {
              // store touch's x coordinate

              DownX = event.getX();
              for(int i = 0; i < MyContentLayout.getChildCount(); i++)
              {
                TempView = MyContentLayout.getChildAt(i);
                StartXList.set(i,TempView.getX());
              }

              break;
            }
            // After sorting, a rightward drag whose second-rightmost column lies past ScreenWidth
            // + 1 moves a page's worth of columns, one at a time, from the right end to just left
            // of the leftmost. A leftward drag whose second column ends fully left of 0 does the
            // reverse, so the row wraps around.
            case MotionEvent.ACTION_UP:
            {
              Collections.sort(StartXList);
              if (DownX < finalX && StartXList.get(StartXList.size()-2)  > Config.ScreenWidth + 1)
              {
                for(int k = 0; k < Config.TopicGridNumberofGridsPerPage;k++)
                {
                  FirstContentChild = null;
                  LastContentChild = null;
                  for(int i=0; i < MyContentLayout.getChildCount() && (FirstContentChild == null || LastContentChild == null);i++)
                  {
                    // Children are matched by exact float equality, which holds because every
                    // stored value was read back from getX.
                    if (StartXList.get(0) == MyContentLayout.getChildAt(i).getX())
                    {
                      FirstContentChild = MyContentLayout.getChildAt(i);
                    }
                    if (StartXList.get(StartXList.size() - 1)  == MyContentLayout.getChildAt(i).getX())
                    {
                      LastContentChild = MyContentLayout.getChildAt(i);
                    }
                  }
                  // The rightmost column is placed one column width left of the leftmost; the list
                  // stays sorted by adding its x in front and dropping the last entry.
                  LastContentChild.setX(FirstContentChild.getX() - Config.TopicSquareGridWidth);
                  StartXList.add(0,LastContentChild.getX());
                  StartXList.remove(StartXList.size()-1);
                }

              }
              if (DownX > finalX && (StartXList.get(1) + Config.TopicSquareGridWidth + 1 )  < 0)
              {
                for(int k = 0; k < Config.TopicGridNumberofGridsPerPage;k++)
                {
                  FirstContentChild = null;
                  LastContentChild = null;
                  for(int i=0; i < MyContentLayout.getChildCount() && (FirstContentChild == null || LastContentChild == null);i++)
                  {
                    if (StartXList.get(0) == MyContentLayout.getChildAt(i).getX())
                    {
                      FirstContentChild = MyContentLayout.getChildAt(i);
                    }
                    if (StartXList.get(StartXList.size() - 1)  == MyContentLayout.getChildAt(i).getX())
                    {
                      LastContentChild = MyContentLayout.getChildAt(i);
                    }
                  }
                  // Mirror case: the leftmost column moves one width right of the rightmost, its x
                  // is appended and the first entry dropped.
                  FirstContentChild.setX(LastContentChild.getX() + Config.TopicSquareGridWidth);
                  StartXList.add(FirstContentChild.getX());
                  StartXList.remove(0);
                }

              }
              MyContentLayout.invalidate();
              MyContentLayout.requestLayout();
              break;
            }
            case MotionEvent.ACTION_MOVE:
            {
              // Each column moves by the distance from DownX and that position becomes its new
              // stored base; because DownX stays fixed, successive MOVEs add up. DOWN at 100 then
              // MOVEs at 110 and 120 shift a column by 10 and then 20 more, 30 in all.
              finalX = event.getX();
              MyMove=(finalX - DownX);
              for(int i = 0; i < MyContentLayout.getChildCount(); i++)
              {
                TempView = MyContentLayout.getChildAt(i);
                TempView.setX(StartXList.get(i) +MyMove);
                StartXList.set(i,TempView.getX());
              }
              break;
            }

            default:
              break;
          }
          // Returning false leaves the event to the GridView so item clicks still fire.
          return false;
        }
      });

      // The last column goes to child index 0 and the others follow in order, so child 0 is the
      // one placed at the left edge below.
      if (i == NumberOfGrids-1)
      {
        MyContentLayout.addView(MyGridView,0);
      }
      else
      {
        MyContentLayout.addView(MyGridView);
      }
    }

    // MoveBy starts at -0.865 W and grows by 0.865 W + 0.135 W = W per child. With children
    // starting at x 0, child 0 (the last column) sits at -0.865 W showing 0.135 W, column 0 at
    // 0.135 W and column 1 at 1.135 W.
    float MoveBy = -1 * Config.TopicSquareGridWidth * 0.865f;

    for(int i = 0; i < MyContentLayout.getChildCount(); i++)
    {
      TempView = MyContentLayout.getChildAt(i);
      TempView.setX(TempView.getX() + MoveBy);
      // Seeds StartXList in child order; ACTION_DOWN later only overwrites existing slots, so it
      // needs these entries.
      StartXList.add(TempView.getX());
      MoveBy = MoveBy + Config.TopicSquareGridWidth * 0.865f + Config.TopicSquareGridWidth * 0.135f;
    }
  }


  /**
   * Polls the bound download service every 200 ms until nothing is pending for currentkey. It then
   * records success or failure on the Application, starts a background update if the content
   * version changed, and hands over to ValidateBoughtItems on the UI thread.
   */
  private class Load_Data extends AsyncTask<Void, String, Void> {

    private Application currentApp;

    private HashDownloadService boundService;

    private Long currentPending;

    @Override
    protected void onPreExecute() {

      this.currentApp = Application.getCurrentApp();

      // Loads the stored content info that StartBackgroundUpdate later compares against.
      this.currentApp.GetCurrInfoIfExists();

      boundService = this.currentApp.getBoundService();

    }

    @Override
    protected Void doInBackground(Void... params) {

      try {

        while (currentkey >= 0) {

          Thread.sleep(200);

          // Re-read on each pass because the service may not be bound yet when the task starts.
          boundService = this.currentApp.getBoundService();

          if (boundService != null) {

            currentPending = boundService.getCountPending(currentkey);

            // The local path of the last finished download is published as progress;
            // onProgressUpdate does nothing with it.
            PathEntry pathEntry = helper.ensuredPathEntryByHashPath(boundService.getLastDone(currentkey), null);
            String name = "";
            if (pathEntry != null) {
              name = pathEntry.getLocalPath();
            }

            publishProgress(name);

            // Zero pending means the download round is over; the failed count then decides the
            // flags below.
            if (currentPending == 0) {

              Long currentFailed = boundService.getCountFailed(currentkey);
              if (currentFailed > 0l) {
                final String msg = "An error with the communication with the server occurred. Please try later again.";

                // a Toast has to be shown from the UI thread
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG)
                            .show();
                  }
                });
                // Pauses the worker one second after queuing the toast.
                Thread.sleep(1000);
              }
              // Only a failed count of exactly 0 counts as a successful first load.
              this.currentApp.updateHasError =  currentFailed == null || currentFailed > 0;
              this.currentApp.updateFinished = true;
              this.currentApp.setFirstLoadSucceed(currentFailed != null && currentFailed ==0);
              this.currentApp.preLoadData();

              StartBackgroundUpdate();

              boundService.onDestroy();
              // Setting -2 ends the loop; currentkey is reset to 0 afterwards so a later run
              // starts from 0.
              currentkey = -2;

            }
          }
        }

        currentkey = 0;
      } catch (Exception e) {

        // Any error, including an interrupted sleep, stops polling and marks the update as failed.
        currentkey = 0;
        this.currentApp.updateHasError = true;

      }

      return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }

    @Override
    protected void onPostExecute(Void result) {
      // Runs on the UI thread, where the purchase check and content build must happen.
      currentkey = 0;
      ValidateBoughtItems();
    }
  }

  /**
   * Called from Load_Data's worker thread. The background service starts only when there is no
   * current info or the newly loaded content version differs, and the new info then becomes
   * current.
   */
  private void StartBackgroundUpdate(){

    Information AppNewInfo = Application.getCurrentApp().LoadNewContentVersionNumber();

    if (Application.getCurrentApp().AppCurrInfo == null || Application.getCurrentApp().AppCurrInfo.getContentVersion() != AppNewInfo.getContentVersion()) {

      Application.getCurrentApp().AppCurrInfo = AppNewInfo;
      Application.getCurrentApp().setBackgroundUpdateFinished(false);
      Application.getCurrentApp().getBackgroundBoundService();
    }
  }

}
