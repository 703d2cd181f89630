/*
 * Drives the goods report screen for one stop: each test signs in as driver 1001, opens the screen
 * with a stop number and state -1, chooses rows, reports them through popups, supplies camera
 * photos and waits for the row labels to show the new states after the list reloads. The screen,
 * activity and list fields are replaced on each show, popups are always read as the latest popup
 * window, and photo slots are read from the static views of AddPicturesPopupWindow, so each helper
 * acts on whatever window the previous step left open. Row states come back from the test server,
 * so checks wait instead of asserting at once.
 */
package com.telvolia.android.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.AddPicturesPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FillInTheReportActivityTest extends AppTest {
    /**
     * Kept so a test can pause and resume the screen.
     */
    private ActivityController<FillInTheReportActivity> screen;
    private FillInTheReportActivity activity;
    private ListView list;

    /** Opens a stop's report screen as the delivery list does; waits for its goods and the reasons. */
    private void open(String seq) {
        signIn("1001", "abc12345");
        show(seq);
        // The reasons load by a separate request into a private list, read here by reflection, and
        // the popups need them, so both must be in before a test starts.
        waitFor(() -> list.getAdapter() != null && !ReflectionHelpers.<List<?>>getField(activity, "exceptionReasonList").isEmpty());
    }

    private void show(String seq) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FillInTheReportActivity.class)
                .putExtra("seq", seq).putExtra("state", "-1");
        screen = Robolectric.buildActivity(FillInTheReportActivity.class, it).setup();
        activity = screen.get();
        list = activity.findViewById(R.id.repor_data_list);
    }

    /** The network drops (or comes back) for the app's next requests. */
    private void network(boolean up) {
        // Port 1 on the local host stands for a dropped network; passing true points the app back
        // at the test server.
        IpConfig.URL = up ? server.url() : "http://127.0.0.1:1/dist/";
    }

    private void waitForLoading() {
        // The latest dialog is taken to be the loading one, so this waits for the request it
        // covers to end, whether it worked or not.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A view of row i, waiting for the rows to load. */
    private View row(int i, int id) {
        // populateItems builds the list's child views from the adapter, so getChildAt can return
        // row i.
        waitFor(() -> list.getAdapter().getCount() > i);
        shadowOf(list).populateItems();
        return list.getChildAt(i).findViewById(id);
    }

    private String state(int i) {
        TextView t = (TextView) row(i, R.id.tv_abnormal_reason_show);
        // A hidden label reads as "", which is how waitForStates names a row not reported yet.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Waits for the rows to reload showing these states. */
    private void waitForStates(String... states) {
        waitFor(() -> {
            // Only the first states.length rows are checked, and each try rereads the rows, so a
            // reload that swaps the adapter is followed.
            for (int i = 0; i < states.length; i++) if (!states[i].equals(state(i))) return false;
            return true;
        });
    }

    private View pop(int id) {
        // Only the newest popup is searched, so this must run while the wanted popup is the latest
        // one opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Plays the camera: writes the photo where the app asked and hands back RESULT_OK. */
    private void takePhoto() throws Exception {
        pop(R.id.iv_add_imageview_bt).performClick();
        Intent camera = nextActivity();
        // The app's own output uri is used, so the photo lands where the app will look for it; a
        // 40 by 30 JPEG is enough content.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result intent is empty, as from a camera that writes only to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Checks a reason (index in the server's list: 50 60 61 62 70 80) in the open popup's grid. */
    private void pickReason(int grid, int index) {
        GridView g = (GridView) pop(grid);
        // Grid cells are built like list rows before the child at index is tapped.
        shadowOf(g).populateItems();
        g.getChildAt(index).findViewById(R.id.item_exception_reporting_tv).performClick();
    }

    /** Reports a row abnormal (button abnormal_bt) or rejected (abnormal_reason_bt) with reason 70 or 80. */
    private void reportAtOnce(int row, int button, int reason) {
        // Row box, report menu, abnormal or rejected, reason, confirm; no photo step follows for
        // these reasons.
        row(row, R.id.rl_order_flag).performClick();
        click(R.id.repor_abnormal_bt);
        click(button);
        pickReason(R.id.exception_resporting_popu_gv, reason);
        pop(R.id.exception_resporting_popu_yes).performClick();
    }

    private boolean slotTaken(ImageView slot) {
        // Only a tag that is Boolean.TRUE counts, so a null tag reads as a free slot.
        return slot.getTag() == Boolean.TRUE;
    }

    @Test
    public void job14_normalReportOfChosenRowsWithUpToSixPhotos() throws Exception {
        open("1");
        // Stop 1 has three rows.
        assertEquals(3, list.getAdapter().getCount());
        click(R.id.repor_normal_bt);
        // Reporting with no row chosen is refused.
        waitForToast("请您选择需要报告的商品");
        row(0, R.id.rl_order_flag).performClick();
        row(2, R.id.rl_order_flag).performClick();
        click(R.id.repor_normal_bt);
        pop(R.id.iv_add_pictur_selected).performClick();
        // Confirming a normal report without a photo is refused.
        waitForToast("请您上传图片");
        for (int i = 0; i < 6; i++) takePhoto();
        pop(R.id.iv_add_imageview_bt).performClick();
        // A seventh photo is refused and no camera starts.
        waitForToast("最多添加6张图片");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AddPicturesPopupWindow.the_six_map.performClick(); // view the sixth and delete it
        Intent view = nextActivity();
        PictureDetailsActivity details = Robolectric.buildActivity(PictureDetailsActivity.class, view).setup().get();
        details.findViewById(R.id.tv_delete_image).performClick();
        // The details screen's result is passed back by hand, and the pause and resume lets the
        // popup redraw its slots, so five stay taken and the sixth is free.
        shadowOf(activity).receiveResult(view, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        screen.pause().resume();
        assertTrue(slotTaken(AddPicturesPopupWindow.the_five_map));
        assertFalse(slotTaken(AddPicturesPopupWindow.the_six_map));
        pop(R.id.iv_add_pictur_selected).performClick();
        // Only rows 0 and 2 were chosen, so row 1 stays unreported.
        waitForStates("正常", "", "正常");
    }

    @Test
    public void job15_abnormalOrRejectedByReason() throws Exception {
        open("1");
        row(0, R.id.rl_order_flag).performClick();
        click(R.id.repor_abnormal_bt);
        click(R.id.abnormal_bt);
        // Confirming before a reason is picked is refused.
        pop(R.id.exception_resporting_popu_yes).performClick();
        waitForToast("请您选择异常原因");
        pickReason(R.id.exception_resporting_popu_gv, 2);
        pop(R.id.exception_resporting_popu_yes).performClick();
        takePhoto(); // 61 goes on to the photos
        pop(R.id.iv_add_pictur_selected).performClick();
        waitForStates("数量短缺", "", "");
        // Row 1 is rejected and row 2 marked abnormal, each with no photo, and earlier labels are
        // kept.
        reportAtOnce(1, R.id.abnormal_reason_bt, 4);
        waitForStates("数量短缺", "客户拒收", "");
        reportAtOnce(2, R.id.abnormal_bt, 5);
        waitForStates("数量短缺", "客户拒收", "客户不在");
    }

    @Test
    public void job16_rowPhotosViewedDeletedAndAddedTo() throws Exception {
        open("1");
        row(1, R.id.iv_first_map).performClick();
        // Row 1 has no photos, so tapping its first photo only shows a toast.
        waitForToast("暂无图片，请先添加图片");
        row(0, R.id.rl_order_flag).performClick();
        click(R.id.repor_normal_bt);
        takePhoto();
        takePhoto();
        pop(R.id.iv_add_pictur_selected).performClick();
        waitForStates("正常", "", "");
        // Two photos fill the first two slots of the row's photo window and leave the third free.
        row(0, R.id.iv_first_map).performClick();
        waitFor(() -> slotTaken(AddPicturesPopupWindow.the_second_map));
        assertFalse(slotTaken(AddPicturesPopupWindow.the_third_map));
        AddPicturesPopupWindow.the_second_map.performClick();
        Intent view = nextActivity();
        // The second slot is sent as index 1, with the row's shop id from the server's goods.
        assertEquals(1, view.getIntExtra("currentlocation", -1));
        assertEquals("501", view.getStringExtra("shopid"));
        PictureDetailsActivity details = Robolectric.buildActivity(PictureDetailsActivity.class, view).setup().get();
        details.findViewById(R.id.tv_delete_image).performClick();
        // Deleting finishes the details screen; its result, passed back, removes the photo so one
        // slot stays taken.
        waitFor(details::isFinishing);
        shadowOf(activity).receiveResult(view, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        waitFor(() -> slotTaken(AddPicturesPopupWindow.the_first_map));
        assertFalse(slotTaken(AddPicturesPopupWindow.the_second_map));
        waitFor(() -> list.getAdapter().getCount() > 0); // the rows reload too, as a user would wait for
        // A photo added after the deletion brings the row back to two.
        takePhoto();
        pop(R.id.iv_add_pictur_selected).performClick();
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        row(0, R.id.iv_first_map).performClick();
        waitFor(() -> slotTaken(AddPicturesPopupWindow.the_second_map));
        assertFalse(slotTaken(AddPicturesPopupWindow.the_third_map));
        // Adding photos to a normal row keeps its state.
        assertEquals("正常", state(0));
    }

    @Test
    public void job17_rowStateChangedWithReason() {
        open("1");
        reportAtOnce(0, R.id.abnormal_bt, 5);
        waitForStates("客户不在");
        // Tapping the state label opens the change popup, where a new reason replaces the old one.
        row(0, R.id.tv_abnormal_reason_show).performClick();
        pop(R.id.iv_rejection_bt).performClick();
        pickReason(R.id.gd_exception_resporting_popu_gv, 4);
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        waitForStates("客户拒收");
        reportAtOnce(1, R.id.abnormal_bt, 5);
        waitForStates("客户拒收", "客户不在");
        row(0, R.id.tv_abnormal_reason_show).performClick();
        pop(R.id.iv_abnormal_bt).performClick();
        // The adapter is kept so the wait can tell when the list has reloaded after confirming.
        Object shown = list.getAdapter();
        // Abnormal is pressed with no reason picked, so the reason already shown as chosen is sent
        // and row 0 stays rejected.
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        waitFor(() -> list.getAdapter() != shown);
        assertEquals("the reason the popup shows as chosen is sent", "客户拒收", state(0));
        row(0, R.id.tv_abnormal_reason_show).performClick();
        pop(R.id.iv_normal_bt).performClick();
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        waitForStates("正常");
        row(0, R.id.tv_abnormal_reason_show).performClick(); // a normal row confirmed as it is
        Object normal = list.getAdapter();
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        waitFor(() -> list.getAdapter() != normal);
        assertEquals("正常", state(0));
    }

    @Test
    public void job17_aNormalRowConfirmedAsItIsAfterAnotherReasonWasTriedStaysNormal() {
        open("3"); // its normal row's erp_state names no reason
        row(0, R.id.tv_abnormal_reason_show).performClick();
        pop(R.id.iv_abnormal_bt).performClick();
        pickReason(R.id.gd_exception_resporting_popu_gv, 4);
        // Closing the popup drops the reason tried, so confirming the reopened popup sends the row
        // as normal.
        pop(R.id.iv_exception_resporting_popu_close).performClick();
        row(0, R.id.tv_abnormal_reason_show).performClick();
        Object shown = list.getAdapter();
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        waitFor(() -> list.getAdapter() != shown);
        assertEquals("正常", state(0));
    }

    @Test
    public void job17_rowStateTappedWhenTheReasonsFailedToLoad() throws Exception {
        signIn("1001", "abc12345");
        // The network is down while the screen opens, so the reasons never load; the refresh then
        // brings back only the goods.
        network(false);
        show("2");
        waitForLoading();
        network(true);
        click(R.id.iv_shuxin);
        waitFor(() -> list.getAdapter() != null);
        row(0, R.id.rl_order_flag).performClick();
        click(R.id.repor_normal_bt);
        takePhoto();
        pop(R.id.iv_add_pictur_selected).performClick();
        waitForStates("正常");
        row(0, R.id.tv_abnormal_reason_show).performClick();
        // With no reasons loaded, confirming leaves the change popup open.
        pop(R.id.iv_exception_resporting_popu_yes).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void job18_signOnlyWhenEveryRowIsReported() throws Exception {
        open("2");
        // Signing is refused while any row is unreported.
        click(R.id.tv_report_determine);
        waitForToast("请您填写所有的商品");
        click(R.id.iv_shuxin);
        // Stop 2 has two rows, and a refresh keeps the sign button enabled.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(activity.findViewById(R.id.tv_report_determine).isEnabled());
        // The first view with this id in the screen is clicked; after one normal report both rows
        // read normal.
        click(R.id.item_order_flag);
        click(R.id.repor_normal_bt);
        takePhoto();
        pop(R.id.iv_add_pictur_selected).performClick();
        waitForStates("正常", "正常");
        click(R.id.tv_report_determine);
        // Signing finishes the screen with RESULT_OK and a success toast.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job18_aFailedRefreshKeepsTheRowsItShows() {
        open("1");
        network(false);
        // The refresh fails, but the rows from the first load stay: signing is still refused and
        // row 1 still has no photos.
        click(R.id.iv_shuxin);
        waitForLoading();
        click(R.id.tv_report_determine);
        waitForToast("请您填写所有的商品");
        row(1, R.id.iv_first_map).performClick();
        waitForToast("暂无图片，请先添加图片");
    }
}
