package com.evteria.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evteria.data.RequestParamsBuilder;
import com.evteria.sundry.AdListener;
import com.evteria.util.HttpHelper;

import hk.rye.MainActivity;
import hk.rye.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.AdService;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	/**
	 * A fresh server for each test, closed in stop.
	 */
	private AdService service;
	private ActivityController<MainActivity> controller;
	private AdView adView;

	/**
	 * Builds an ad in the relaxed JSON org.json accepts, with ids taken from the type, e.g. ad(3,
	 * 1, "") gives adid 'a3', appAdId 'p3' and text 'Ad 3'; the picture is a project drawable
	 * served under files/.
	 */
	private String ad(int type, int clickEvent, String website) {
		return "{type:" + type + ",clickEvent:" + clickEvent + ",adid:'a" + type + "',appAdId:'p" + type + "',text:'Ad " + type
				+ "',website:'" + website + "',picUrl:'" + service.url() + "files/src/main/res/drawable/btn_morebooks_b.png'}";
	}

	// the stand-in serves the files below the project's folder
	@Before
	public void startService() throws Exception {
		service = new AdService(new File("."));
		// Set before any activity is built, so every server address read during the test points
		// here.
		System.setProperty("evteria.server", service.url());
	}

	/**
	 * Ads are queued before setup, so getAd answers start with the first one given, in order.
	 */
	private void start(String... ads) {
		service.ads.addAll(Arrays.asList(ads));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		adView = controller.get().findViewById(R.id.adView);
	}

	@After
	public void stop() {
		// Takes away the focus that nextAd gives.
		if (controller != null)
			controller.windowFocusChanged(false);
		service.close();
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so posted
		// messages run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	// focus wakes the ad thread for the next answer
	private AdLayout nextAd() throws InterruptedException {
		// The shown layout is kept to compare by identity, since each new ad brings a new
		// AdLayout.
		AdLayout shown = adView.currentAdLayout;
		controller.windowFocusChanged(true);
		until(() -> adView.currentAdLayout != shown);
		return adView.currentAdLayout;
	}

	private WebView webView() throws Exception {
		WebViewDialogBuilder dialog = (WebViewDialogBuilder) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof WebViewDialogBuilder).reduce((a, b) -> b).get();
		Field field = WebViewDialogBuilder.class.getDeclaredField("webView");
		field.setAccessible(true);
		return (WebView) field.get(dialog);
	}

	// the package aapt built, served as an APK
	private String apkUrl() throws Exception {
		// The copy gets an .apk name because DownloadTask names the saved file after the URL's
		// last segment.
		Files.copy(new File("target/resources.ap_").toPath(), new File("target/book.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return service.url() + "files/target/book.apk";
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void exampleShowsTheFirstServedAd() throws Exception {
		start(ad(1, 1, ""), ad(3, 1, ""));
		// The init post goes out when the activity starts and carries the app's package name.
		assertEquals("hk.rye", service.await("init").get("app"));
		// Hidden until an ad has arrived.
		assertEquals(View.GONE, adView.getVisibility());
		AdLayout layout = nextAd();
		System.out.println("The example's AdView shows: " + layout.textView.getText());
		assertEquals("Ad 1", layout.textView.getText().toString());
		assertEquals(View.VISIBLE, adView.getVisibility());
	}

	@Test
	public void apiCodeAndKeyWordGoWithTheNextAdRequest() throws Exception {
		start(ad(1, 1, ""));
		// Set before nextAd so the next getAd request carries both.
		adView.setApiCode("key-7");
		adView.setKeyWord("books");
		nextAd();
		Map<String, String> form = service.await("getAd");
		assertEquals("key-7", form.get("apicode"));
		assertEquals("books", form.get("keyword"));
	}

	@Test
	public void noAdReachesTheListener() throws Exception {
		// No ads are queued, so getAd answers empty, the bean is null, and the listener's failure
		// callback should fire.
		start();
		boolean[] failed = {false};
		adView.setReceiveAdListener(new AdListener() {
			public void onReceiveAd() {
			}

			public void onFailedToReceiveAd() {
				failed[0] = true;
			}
		});
		controller.windowFocusChanged(true);
		until(() -> failed[0]);
		assertEquals(View.GONE, adView.getVisibility());
	}

	@Test
	public void eachTypeHasItsLayout() throws Exception {
		// Types 1, 2, 3 and 5 are served in this order, one for each nextAd.
		start(ad(1, 1, ""), ad(2, 1, ""), ad(3, 1, ""), ad(5, 1, ""));
		AdLayout text = nextAd();
		assertNull(text.imageView);
		assertTrue(adView.adLayoutCreator instanceof AdType1Creator);
		AdLayout picture = nextAd();
		assertNull(picture.textView);
		assertEquals(ImageView.ScaleType.FIT_CENTER, picture.imageView.getScaleType());
		// The picture arrives from a background thread, so the test has to wait for it.
		until(() -> picture.imageView.getDrawable() != null);
		AdLayout both = nextAd();
		assertEquals("Ad 3", both.textView.getText().toString());
		until(() -> both.imageView.getDrawable() != null);
		AdLayout full = nextAd();
		assertEquals(ImageView.ScaleType.FIT_XY, full.imageView.getScaleType());
		assertTrue(adView.adLayoutCreator instanceof AdType5Creator);
	}

	@Test
	public void animationTypeNamesTheAnimations() throws Exception {
		start(ad(1, 1, ""));
		nextAd();
		// Indexed by type - 1: type 1 gives a fade, 2 a slide, 3 a scale.
		Class<?>[] outAnimations = {AlphaAnimation.class, TranslateAnimation.class, ScaleAnimation.class};
		for (int type = 1; type <= 3; type++) {
			adView.setAnimationType(type);
			adView.selectAnimation();
			adView.initLayout();
			assertEquals(outAnimations[type - 1], adView.oldAdLayout.getAnimation().getClass());
			assertEquals(adView, adView.currentAdLayout.getParent());
		}
	}

	@Test
	public void websiteClickReportsAndOpensThePage() throws Exception {
		String page = "http://shop.example/page.html";
		// clickEvent 1 marks a website ad.
		start(ad(1, 1, page));
		nextAd();
		adView.performClick();
		assertEquals("a1", service.await("click").get("adid"));
		WebView web = webView();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// the bridge serves the service's pages alone; a "load:" link is a service page
		((JsBridge) shadowOf(web).getJavascriptInterface("zhidian")).openUrl("http://shop.example/other.html");
		shadowOf(getMainLooper()).idle();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// A "load:" link ending in ';' loads the service path with the identity query and source 0
		// appended.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "load:wall/detail.shtml?id=7;");
		String query = RequestParamsBuilder.queryString.replace("?", "");
		assertEquals(service.url() + "wall/detail.shtml?id=7&" + query + "&source=0", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void downloadClickInstallsAndRemovalReportsUninstall() throws Exception {
		// clickEvent 3 marks a download, here of the app's own resource package.
		start(ad(1, 3, apkUrl()));
		nextAd();
		adView.performClick();
		assertEquals("app", service.await("click").get("target"));
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", started().getType());
		Map<String, String> install = service.await("install");
		// The package is hk.rye because the archive is built from this app's resources.
		assertEquals("hk.rye", install.get("package"));
		assertEquals("1", install.get("source"));
		// The removal broadcast reaches MyBroadCast as what 5, which should lead to an uninstall
		// report.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:hk.rye")));
		shadowOf(getMainLooper()).idle();
		assertEquals("1", service.await("uninstall").get("source"));
	}

	@Test
	public void phoneAndSmsClicksOpenTheirScreens() throws Exception {
		// clickEvent 4 dials the website value, and 5 sends an SMS whose value splits at '&' into
		// number and body.
		start(ad(1, 4, "5551234"), ad(1, 5, "5551234&see you"));
		nextAd();
		adView.performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());
		nextAd();
		adView.performClick();
		Intent sms = started();
		assertEquals("smsto:5551234", sms.getDataString());
		assertEquals("see you", sms.getStringExtra("sms_body"));
		// await returns the first queued click form, here the one from the dial ad.
		assertEquals("ad", service.await("click").get("target"));
	}

	@Test
	public void wallOpensWithItsQueryAndRoutesLinks() throws Exception {
		start();
		adView.startrecommendWall();
		WebView web = webView();
		String query = RequestParamsBuilder.queryString.replace("?", "");
		// The wall page carries the identity query and source 2.
		assertEquals(service.url() + "wall/mutualList.shtml?" + query + "&source=2", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(WebViewDialogBuilder.loadingDialog.isShowing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "load:wall/detail.shtml?id=7;");
		assertEquals(service.url() + "wall/detail.shtml?id=7&" + query + "&source=2", shadowOf(web).getLastLoadedUrl());
		((JsBridge) shadowOf(web).getJavascriptInterface("zhidian")).openUrl("download:" + apkUrl() + ";");
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("2", service.await("install").get("source"));
	}

	@Test
	public void pointsComeFromTheService() throws Exception {
		start();
		// 30 points cover one cost of 20 and leave 10, so the second cost of 20 fails.
		service.points = 30;
		assertEquals(30, adView.inquiryInquiry());
		assertTrue(adView.costInquiry(20));
		assertFalse(adView.costInquiry(20));
	}

	@Test
	public void slideImageGoesInAndOut() throws Exception {
		start();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// Child 1 is the SlideAdView that MainActivity adds after the inflated layout.
		ImageView image = ((SlideAdView) content.getChildAt(1)).imageView;
		// The first slide-in comes after 3 seconds and the slide-out 3 seconds later, so two
		// animations in all.
		until(() -> image.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(image).getAnimations().get(0) instanceof TranslateAnimation);
		until(() -> image.getVisibility() == View.GONE);
		assertEquals(2, shadowOf(image).getAnimations().size());
	}

	@Test
	public void httpHelperAnswersByType() throws Exception {
		service.ads.add("no");
		Application app = RuntimeEnvironment.getApplication();
		// The test expects a type 5 post to send an empty form and return "", even though the
		// service answers "success".
		assertEquals("", HttpHelper.postRequest(service.url() + "bare", 5, new RequestParamsBuilder(app, ""), null));
		assertTrue(service.await("bare").isEmpty());
		// A type 4 post to getAd takes the queued "no", which the test expects to end up in
		// lastErrorMessage.
		HttpHelper.postRequestWithParams(service.url() + "getAd", 4, new RequestParamsBuilder(app, ""), null, null, 0);
		assertEquals("no", HttpHelper.lastErrorMessage);
	}
}
