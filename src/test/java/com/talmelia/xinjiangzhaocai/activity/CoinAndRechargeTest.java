/*
 * Tests the coin balance screen and the recharge form, both reached from the Me tab after signing
 * in as lisi. The coin helper blocks until the server's balance of 50 is shown, so both tests
 * start from a loaded screen. The recharge test drives the amount field through rejected and
 * accepted input, then follows the payment attempt until its failure message appears.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.talmelia.xinjiangzhaocai.MeTabTestBase;
import com.talmelia.xinjiangzhaocai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coin balance and recharge (payment can't be had here: it answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CoinAndRechargeTest extends MeTabTestBase {

    /**
     * Shared entry: signs in, opens the screen from the rl_fzb row and waits for tv_balance to
     * read "50".
     */
    private CoinActivity coin() {
        loginAs("lisi");
        click(meTab().getView().findViewById(R.id.rl_fzb));
        CoinActivity coin = nextScreen(CoinActivity.class);
        waitFor("balance", () -> "50".equals(text(coin, R.id.tv_balance)));
        return coin;
    }

    @Test
    public void coinScreenShowsTheBalanceFromTheServer() {
        CoinActivity coin = coin();
        // ratio converts the entered amount into coins; 12 entered below gives 12 × 10 = 120.
        assertEquals(10.0, coin.ratio, 0);
    }

    @Test
    public void rechargeChecksTheAmountCreatesTheOrderAndShowsThatPaymentFailed() {
        CoinActivity coin = coin();
        click(coin.findViewById(R.id.rl_recharge));
        RechargeActivity recharge = nextScreen(RechargeActivity.class);
        EditText amount = recharge.findViewById(R.id.edit_recharge_amount);
        View pay = recharge.findViewById(R.id.btn_recharge_pay);
        View count = recharge.findViewById(R.id.tv_coin_count);
        // Empty, zero, fractional and oversized amounts each leave the pay button disabled and the
        // coin count hidden.
        for (String wrong : new String[]{"", "0", "1.5", "99999999999"}) {
            amount.setText(wrong);
            assertFalse(wrong, pay.isEnabled());
            assertEquals(wrong, View.INVISIBLE, count.getVisibility());
        }
        amount.setText("12");
        assertTrue(pay.isEnabled());
        assertEquals("= 120 飞卓币", text(recharge, R.id.tv_coin_count));

        // the order is created on the server, then the payment service answers unpaid
        click(pay);
        // Order creation and the payment answer come back asynchronously, so the test waits for
        // the failure text.
        waitFor("payment answer", () -> shown(recharge, "支付失败：支付服务不可用") != null);
    }
}
