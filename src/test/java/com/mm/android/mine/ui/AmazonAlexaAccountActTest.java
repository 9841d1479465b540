/*
 * Drives the Alexa account page for a signed-in account against CloudStandIn and checks which
 * fragment the page's container shows. Each test starts a fresh CloudStandIn, registers and logs
 * in one account, and stops it afterward. Linking is done either straight through the SAAS
 * provider, binding with a freshly fetched authorised code, or through linkThroughAlexa, which
 * replays the sign-in round trip with the state the page put in its sign-in URI. The tests read
 * getAlexaAskLinkUrls().getFirst() as the linked flag: 0 after unlinking or a refused answer, 1
 * after a successful link.
 */
package com.mm.android.mine.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.thirdPart.RequestFromAlexa;
import com.mm.android.ralbera.R;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.click;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me > Amazon Alexa: the page shows whether the account is linked with Alexa. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AmazonAlexaAccountActTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server and account.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // Every test relies on this session except the signed-out one, which calls logout before
        // opening the page.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void anUnlinkedAccountIsOfferedTheLink() throws Exception {
        Intent next = click(openMeTab(), R.id.me_alexa);
        AmazonAlexaAccountAct page = Robolectric.buildActivity(AmazonAlexaAccountAct.class, next).setup().get();
        // The container can still be empty right after setup, so the check waits for any fragment
        // before asserting its type.
        CloudStandIn.idleUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_amazon_alexa_account_container) != null);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_amazon_alexa_account_container) instanceof AmazonAlexaAccountUnlinkedFragment);
    }

    @Test
    public void aLinkedAccountSeesTheLinkAndCanUnlinkIt() throws Exception {
        // The link the Alexa app made with the code this account issued.
        ISaasService saas = ServiceProviders.getSaasProvider();
        // The bind happens before the page opens, so the page's first load already finds the
        // account linked.
        assertTrue(saas.bindAlexaAccount(saas.fetchAuthorizedCode(new RequestFromAlexa())));
        Intent next = click(openMeTab(), R.id.me_alexa);
        AmazonAlexaAccountAct page = Robolectric.buildActivity(AmazonAlexaAccountAct.class, next).setup().get();
        CloudStandIn.idleUntil(() -> shown(page) instanceof AmazonAlexaAccountLinkedFragment);

        // On the linked fragment, description_text is the control that unlinks; the wait below
        // covers the cloud's answer.
        shown(page).requireView().findViewById(R.id.description_text).performClick();

        CloudStandIn.idleUntil(() -> shown(page) instanceof AmazonAlexaAccountUnlinkedFragment);
        assertEquals(Integer.valueOf(0), saas.getAlexaAskLinkUrls().getFirst());
    }

    /** The unlinked page's Link: the Alexa sign-in page opens; it comes back with a code and the state it was given. */
    private AmazonAlexaAccountAct linkThroughAlexa(boolean sameState) throws Exception {
        // The controller is kept, not just the activity, because the answer must later be
        // delivered to this same activity through newIntent.
        Intent next = click(openMeTab(), R.id.me_alexa);
        ActivityController<AmazonAlexaAccountAct> controller = Robolectric.buildActivity(AmazonAlexaAccountAct.class, next).setup();
        AmazonAlexaAccountAct page = controller.get();
        CloudStandIn.idleUntil(() -> shown(page) instanceof AmazonAlexaAccountUnlinkedFragment);
        shown(page).requireView().findViewById(R.id.first_text).performClick();
        // Clicking Link starts an outside activity whose data URI is the sign-in page; its state
        // parameter is what the answer has to echo.
        Uri signIn = shadowOf(page).getNextStartedActivity().getData();
        String state = signIn.getQueryParameter("state");

        // The code the account's authorisation gives (the cloud issues it for the Alexa side).
        String code = ServiceProviders.getSaasProvider().fetchAuthorizedCode(new RequestFromAlexa());
        // The answer arrives as a VIEW intent to the running page. For a sign-in URI with
        // state=abc, sameState true sends "&state=abc" and false sends "&state=forged", which the
        // page must refuse.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/alexa?code=" + code
                + "&state=" + (sameState ? state : "forged"))));
        // Lets the page handle the new intent before returning; callers still wait for the
        // fragment that results.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void linkingThroughTheAlexaSignInLinksTheAccount() throws Exception {
        AmazonAlexaAccountAct page = linkThroughAlexa(true);
        CloudStandIn.idleUntil(() -> shown(page) instanceof AmazonAlexaAccountLinkedFragment);
        assertEquals(Integer.valueOf(1), ServiceProviders.getSaasProvider().getAlexaAskLinkUrls().getFirst());
    }

    @Test
    public void anAnswerWithAnotherStateShowsTheFailureAndIsNotLinked() throws Exception {
        AmazonAlexaAccountAct page = linkThroughAlexa(false);
        CloudStandIn.idleUntil(() -> shown(page) instanceof AmazonAlexaAccountLinkFailFragment);
        // The flag stays 0: the mismatched state did not link the account.
        assertEquals(Integer.valueOf(0), ServiceProviders.getSaasProvider().getAlexaAskLinkUrls().getFirst());
    }

    @Test
    public void theAlexaAppsRequestWhileSignedOutGoesToSignInAndBack() {
        // Signed out, the Alexa app's authorisation request (client_id, response_type, state,
        // redirect_uri) cannot be answered on the spot.
        ServiceProviders.getAccountProvider().logout();
        Intent fromAlexa = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/alexa?client_id=alexa"
                + "&response_type=code&state=s1&redirect_uri=https%3A%2F%2Falexa.example%2Fback"));
        AmazonAlexaAccountAct page = Robolectric.buildActivity(AmazonAlexaAccountAct.class, fromAlexa).setup().get();

        Intent signIn = shadowOf(page).getNextStartedActivity();
        // The page forwards to the login screen, carrying the route to return to and the original
        // intent, whose data must equal the request's.
        assertEquals("com.mm.android.usermodule.login.UserLoginActivity", signIn.getComponent().getClassName());
        assertEquals("/MineModule/activity/AmazonAlexaAccountActivityPath", signIn.getStringExtra("page_helper_path_redirect"));
        assertEquals(fromAlexa.getData(), ((Intent) signIn.getParcelableExtra("page_helper_origin_intent")).getData());
        // The page also closes itself instead of staying behind the login screen.
        assertTrue(page.isFinishing());
    }

    /**
     * Returns null while the container is empty, which is why the waits test with instanceof.
     */
    private static Fragment shown(AmazonAlexaAccountAct page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fl_amazon_alexa_account_container);
    }
}
