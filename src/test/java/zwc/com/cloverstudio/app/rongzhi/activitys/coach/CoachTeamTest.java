/*
 * Checks the coaching-team screens for enterprise accounts: the team name and member table, the
 * way from the coaching intro page to the add-demand screen, the home service entry, and the
 * not-in-team card and dialog for an account outside any team. Every test first calls logIn,
 * because these screens read companyStatus from the application's in-memory cache rather than from
 * the login.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zwc.com.cloverstudio.app.rongzhi.AppTest;
import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.suggestion.SuggestionActivityTest;
import zwc.com.cloverstudio.app.rongzhi.base.AppApplication;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.customservice.ZrNotInCoachCompanyListDialog;

/** An enterprise user reads about coaching and sees the coaching team. */
public class CoachTeamTest extends AppTest {

    private static final String ACTION = "zwc.com.cloverstudio.app.rongzhi.action.";

    /** Logged in as the account, its company certified (the home keeps companyStatus in memory). */
    private void logIn(String account) {
        // Signs in with a fresh token from the backend; cacheData afterwards puts companyStatus
        // into memory, which has to happen before any screen launches.
        SuggestionActivityTest.logInAs(backend.newToken(account), "7");
        ((AppApplication) app).cacheData(java.util.Optional.of("companyStatus"), java.util.Optional.of("3"));
    }

    @Test
    public void anEnterpriseInATeamSeesItsTeamAndCanPublishADemand() {
        logIn("qiye01");
        Activity team = launch(ACTION + "CoachTeamActivity");
        assertEquals("杭州金融辅导一队", ((TextView) team.findViewById(R.id.team_text_team)).getText().toString());
        // The table holds one header row plus three member rows.
        assertEquals(1 + 3, ((TableLayout) team.findViewById(R.id.table)).getChildCount());
        click(team, R.id.team_button_appraise);
        // The appraise button is only checked by the action of the intent it starts; that screen
        // is not launched.
        assertEquals(ACTION + "CoachActivity", org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getAction());

        Activity know = launch(ACTION + "KnowCoachActivity");
        // The third intro card's button goes on to publishing; idle lets its membership check
        // finish before follow looks for the started screen.
        tap(know.findViewById(R.id.know_layout_3).findViewById(R.id.item_know_button));
        idle();
        follow(ACTION + "AddCoachActivity");
    }

    @Test
    public void theEnterpriseHomesServiceOpensTheTeam() {
        logIn("qiye01");
        Activity home = launch(ACTION + "HomeActivity");
        View service = withText(home.findViewById(R.id.service_list), "金融辅导团队");
        while (!service.hasOnClickListeners()) service = (View) service.getParent();
        tap(service);
        // Launches whatever intent the tap started, so the service entry's own target is what gets
        // tested.
        Activity team = launch(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals("杭州金融辅导一队", ((TextView) team.findViewById(R.id.team_text_team)).getText().toString());
    }

    @Test
    public void anEnterpriseOutsideATeamIsToldSo() {
        logIn("qiye03");
        Activity team = launch(ACTION + "CoachTeamActivity");
        // An account outside any team gets the no-team card on the team screen.
        assertEquals(View.VISIBLE, team.findViewById(R.id.cardView_no_team).getVisibility());

        Activity know = launch(ACTION + "KnowCoachActivity");
        tap(know.findViewById(R.id.know_layout_3).findViewById(R.id.item_know_button));
        idle();
        // From the intro page the same button shows the not-in-team dialog instead of opening the
        // add screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZrNotInCoachCompanyListDialog);
    }
}
