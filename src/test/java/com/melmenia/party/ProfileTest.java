/*
 * Drives the profile screen end to end against the stub server. It loads the stored fields and
 * uploads a gallery image as the avatar. It edits every field by typing, with the wheel pickers or
 * with the date dialog, then saves. It returns the result to the mine tab and reopens the profile
 * to see what the server kept. pick, all and avatarOf are shared helpers, and the second test
 * makes the update request fail once.
 */
package com.melmenia.party;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmenia.base.base.BaseParams;
import com.melmenia.base.wheelview.WheelView;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.PersonalActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.melmenia.party.MineTest.shown;
import static com.melmenia.party.MineTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile, opened from the mine tab's avatar: stored fields, pickers, saving, a new avatar, back to the tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The seed user's mobile number, used as the key for PartyServer.user lookups.
     */
    static final String MOBILE = "13800000001";

    @Before
    public void setUp() throws Exception {
        // The server is reset for each test; the first test's save would otherwise change the name
        // the second test expects.
        Phone.startServer();
    }

    /** Turns the wheels of the picker just shown to the given items and presses its confirm button. */
    static void pick(int... items) {
        // Reads the popup most recently shown by the app, so pick must follow the click that opens
        // the picker.
        PopupWindow w = Shadows.shadowOf(App.getApplication()).getLatestPopupWindow();
        List<View> views = new ArrayList<View>();
        all(w.getContentView(), views);
        // Wheels are filled in depth-first view order, one item each. Passing fewer items than the
        // picker has wheels throws ArrayIndexOutOfBoundsException.
        int wheel = 0;
        for (View v : views) {
            if (v instanceof WheelView) {
                ((WheelView) v).setCurrentItem(items[wheel++]);
            }
        }
        for (View v : views) {
            // Clicks every TextView labelled with the confirm text, not only the first.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) {
                v.performClick();
            }
        }
    }

    /**
     * Collects the view and all its descendants, parents before children.
     */
    static void all(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    static Callable<Boolean> avatarOf(final ImageView view, final int width) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = view.getDrawable();
                // True only once the image view holds a bitmap of the given width. Width 7 matches
                // the 7 by 5 test image, telling it apart from an image of any other width.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
            }
        };
    }

    @Test
    public void profileIsEditedWithItsPickersAndANewAvatarAndHandedBackToTheMineTab() throws Exception {
        // uid "1" is the seed user with mobile 13800000001.
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = MineTest.mineTab();
        home.findViewById(R.id.iv_user_iamge).performClick();
        Intent toProfile = Phone.nextStarted();
        final PersonalActivity me = (PersonalActivity) Phone.follow(toProfile);
        // The fields load asynchronously, so the test waits for the name before reading the
        // others.
        Phone.until("the stored profile", shown(me, R.id.et_xingming, "张明"));
        // The identity number is shown masked, not as typed.
        assertEquals("1101****1234", text(me, R.id.et_shenfengzhen));
        assertEquals(MOBILE, text(me, R.id.et_lianxi));
        assertEquals("男", text(me, R.id.et_xingbei));
        assertEquals("北京市 北京市 东城区", text(me, R.id.et_jiguan));
        assertEquals("2008-07-01", text(me, R.id.et_rudangshijian));
        assertEquals("本科", text(me, R.id.et_xueli));
        assertEquals("支部书记", text(me, R.id.et_zhiwei));

        // a new avatar from the gallery, uploaded to cloud storage and saved as the user's
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        // One coloured pixel gives the PNG content that the later byte comparison can detect.
        image.setRGB(3, 2, 0xC20202);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File file = new File(me.getFilesDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();
        // Tapping the avatar must start a get-content request, and the chosen file's URI is
        // returned to the activity as its result.
        me.findViewById(R.id.touxiang).performClick();
        Intent gallery = Phone.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Shadows.shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Phone.until("the avatar saved", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the server-side avatar key and the local path in the screen's
                // params, since the upload and the params update finish separately.
                return PartyServer.user(MOBILE).get("avatar").length() > 0 && me.setParams().getPath() != null;
            }
        });
        String key = PartyServer.user(MOBILE).get("avatar");
        // The key is a storage path ending in .png, and the uploaded bytes must equal the PNG
        // written above.
        assertTrue(key, key.startsWith("/storage/") && key.endsWith(".png"));
        assertArrayEquals(png.toByteArray(), PartyServer.uploaded(key));

        // name and position typed, sex, place and education from their wheels, the joining date from the calendar
        me.findViewById(R.id.xingming).performClick();
        ((EditText) me.findViewById(R.id.et_xingming)).setText("张明明");
        // Each field is opened by its row before it is edited.
        me.findViewById(R.id.zhiwei).performClick();
        ((EditText) me.findViewById(R.id.et_zhiwei)).setText("宣传委员");
        me.findViewById(R.id.xingbei).performClick();
        // Wheel index 1 gives the value shown as 女 in the check below.
        pick(1);
        me.findViewById(R.id.jiguan).performClick();
        // Three wheels pick province, city and district. This selection is shown joined without
        // spaces, unlike the spaced value loaded from the server.
        pick(2, 1, 1);
        me.findViewById(R.id.xuli).performClick();
        pick(5);
        me.findViewById(R.id.rudangshijian).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 5 is June and the field reads "2010-06-30".
        date.updateDate(2010, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until("the date chosen", shown(me, R.id.et_rudangshijian, "2010-06-30"));
        assertEquals("女", text(me, R.id.et_xingbei));
        assertEquals("广东深圳市南山区", text(me, R.id.et_jiguan));
        assertEquals("硕士", text(me, R.id.et_xueli));
        // Saving sends the update and then reads the profile back. The wait uses the read-back
        // name because the params only change after that request.
        me.findViewById(R.id.tv_compete).performClick();
        Phone.until("the profile read back", new Callable<Boolean>() {
            public Boolean call() {
                return "张明明".equals(me.setParams().getName());
            }
        });
        Map<String, String> u = PartyServer.user(MOBILE);
        // All seven server fields are compared at once, including the avatar key saved earlier.
        assertEquals(Arrays.asList("张明明", "宣传委员", "女", "广东深圳市南山区", "2010-06-30", "硕士", key),
                Arrays.asList(u.get("username"), u.get("position"), u.get("sex"), u.get("place"), u.get("time"),
                        u.get("education"), u.get("avatar")));

        // back: the mine tab shows the new name and avatar with the grade and points
        me.findViewById(R.id.tv_back).performClick();
        ShadowActivity shadow = Shadows.shadowOf(me);
        // Back returns result code 5 with the params under the "parames" extra, carrying the local
        // avatar path.
        assertEquals(5, shadow.getResultCode());
        BaseParams back = (BaseParams) shadow.getResultIntent().getSerializableExtra("parames");
        assertEquals(file.getAbsolutePath(), back.getPath());
        // Feeds that result to the home activity against the intent that opened the profile, as
        // the system would on return.
        Shadows.shadowOf(home).receiveResult(toProfile, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("张明明", text(home, R.id.tv_user_name));
        assertEquals("第一党支部", text(home, R.id.tv_position));
        // The grade and points stay as stored at login and on the server; only the name and avatar
        // change.
        assertEquals("10", text(home, R.id.tv_jifen));
        Phone.until("the new avatar on the tab", avatarOf((ImageView) home.findViewById(R.id.iv_user_iamge), 7));

        // opened again, the profile shows what the server stored, the avatar as the server serves it
        assertTrue(file.delete());
        home.findViewById(R.id.iv_user_iamge).performClick();
        PersonalActivity again = (PersonalActivity) Phone.follow(Phone.nextStarted());
        Phone.until("the saved profile", shown(again, R.id.et_xingming, "张明明"));
        assertEquals("宣传委员 女 广东深圳市南山区 2010-06-30 硕士", text(again, R.id.et_zhiwei) + " "
                + text(again, R.id.et_xingbei) + " " + text(again, R.id.et_jiguan) + " "
                + text(again, R.id.et_rudangshijian) + " " + text(again, R.id.et_xueli));
        Phone.until("the served avatar", avatarOf((ImageView) again.findViewById(R.id.iv_touxiang), 7));
    }

    @Test
    public void aSaveThatFailsOnTheNetworkSaysSo() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        // Opens the profile directly rather than through the mine tab.
        PersonalActivity me = Phone.launch(PersonalActivity.class, null);
        Phone.until("the stored profile", shown(me, R.id.et_xingming, "张明"));
        me.findViewById(R.id.xingming).performClick();
        ((EditText) me.findViewById(R.id.et_xingming)).setText("张明明");
        // Only the next request to this path fails, so the load before it is unaffected.
        PartyServer.failNext("/api/user/update");
        me.findViewById(R.id.tv_compete).performClick();
        LoginTest.toast("网络连接失败，请设置网络");
        // The failed save leaves the server's name unchanged.
        assertEquals("张明", PartyServer.user(MOBILE).get("username"));
    }
}
