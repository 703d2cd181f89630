/*
 * Drives the picture viewer screen under Robolectric and checks what it hands back when a picture
 * is deleted. photo writes a small JPEG into the app's external cache so the screen has real files
 * to page through. show builds the launch intent with the extras the screen reads and runs it
 * through setup. result asserts that the screen finished with RESULT_OK and then reads one extra
 * of its result intent. The third test first uploads two pictures over HTTP, so stored pictures
 * exist on the server before the screen opens.
 */
package com.telvolia.android.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureDetailsActivityTest extends AppTest {

    /**
     * Returns a path rather than a File because the images extra is a list of strings; the 20 by
     * 10 bitmap only has to be a decodable picture, and its pixels are never checked.
     */
    private static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Compressing to JPEG at quality 90 writes a readable file, and try-with-resources
            // closes the stream so the file is complete before its path is used.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Starts the screen as the report screen does. */
    private static PictureDetailsActivity show(String tag, int at, ArrayList<String> ids, String... images) {
        // The extras carry the tag, the starting page as currentlocation, a fixed shopid of 501,
        // the ids list (which may be null) and the image paths; setup runs create, start and
        // resume, so the pager is already filled when this returns.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PictureDetailsActivity.class)
                .putExtra("tag", tag).putExtra("currentlocation", at).putExtra("shopid", "501")
                .putExtra("id", ids).putExtra("images", new ArrayList<>(Arrays.asList(images)));
        return Robolectric.buildActivity(PictureDetailsActivity.class, it).setup().get();
    }

    /**
     * Each test calls this twice, once for images and once for rest; that works because it only
     * reads the finished activity's stored result.
     */
    private static Object result(Activity a, String key) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getExtras().get(key);
    }

    @Test
    public void job19_newPhotoIsDeletedAndTheListHandedBack() throws IOException {
        // The screen opens on page 2 of three local photos with no ids, so none of them is stored;
        // after paging to 1, delete is expected to finish the screen at once, handing back a and c
        // and echoing the tag under rest.
        String a = photo("a.jpg"), b = photo("b.jpg"), c = photo("c.jpg");
        PictureDetailsActivity details = show("添加图片照片", 2, null, a, b, c);
        ViewPager pager = details.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        details.findViewById(R.id.tv_delete_image).performClick();
        assertEquals(Arrays.asList(a, c), result(details, "images"));
        assertEquals("添加图片照片", result(details, "rest"));
    }

    @Test
    public void job19_unstoredPhotoAmongStoredOnesIsDeletedHere() throws IOException {
        String stored = "http://127.0.0.1:1/dist/media/1.jpg", local = photo("d.jpg");
        // There is one id for two images, so the local photo at index 1 is expected to be removed
        // in place: the screen stays open with one page, and the back control then finishes it
        // with only the stored URL.
        PictureDetailsActivity details = show("点击修改照片", 1, new ArrayList<>(Arrays.asList("1")), stored, local);
        details.findViewById(R.id.tv_delete_image).performClick();
        assertFalse(details.isFinishing());
        assertEquals(1, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        details.findViewById(R.id.iv_brak_image).performClick();
        assertEquals(Arrays.asList(stored), result(details, "images"));
        assertEquals("点击修改照片", result(details, "rest"));
    }

    @Test
    public void job19_storedPhotoDeletedWhilePagingOnIsTheOneHandedBackGone() throws IOException {
        signIn("1001", "abc12345");
        RequestParams params = new RequestParams(); // stores pictures 1 and 2 of goods 501, as the report screen does
        params.addBodyParameter("a", new File(photo("e.jpg")));
        params.addBodyParameter("b", new File(photo("f.jpg")));
        params.addBodyParameter("id", "501");
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken());
        String[] answer = new String[1];
        // The upload carries the token from signIn in the Authorization header; answer[0] is set
        // on both success and failure so that waitFor ends either way, and its content is not
        // checked.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IpConfig.URL + "add_good_image", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> r) { answer[0] = r.result; }
            public void onFailure(HttpException e, String msg) { answer[0] = msg; }
        });
        waitFor(() -> answer[0] != null);
        // Both URLs are built on the server's image root so that they match the media paths for
        // pictures 1 and 2.
        String one = server.imageUrl() + "/dist/media/1.jpg", two = server.imageUrl() + "/dist/media/2.jpg";
        PictureDetailsActivity details = show("点击修改照片", 1, new ArrayList<>(Arrays.asList("1", "2")), one, two);
        // Delete is pressed on page 1 and the pager is then moved to page 0 before the answer
        // arrives; the expected result of only the first URL means the removal must follow the
        // deleted picture, not whatever page is showing when the answer comes.
        details.findViewById(R.id.tv_delete_image).performClick();
        ((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(0);
        waitFor(details::isFinishing);
        assertEquals(Arrays.asList(one), result(details, "images"));
    }
}
