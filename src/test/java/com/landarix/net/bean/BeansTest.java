/*
 * Feeds hand-written replies to each user and billing bean's static parse and checks the fields it
 * fills. The replies use single quotes and unquoted keys, which org.json accepts. Across the
 * beans, fields other than status are read only when status is 0, and text that is not JSON gives
 * status 1. Plus signs and %20 are URL-decoded in some fields but kept as they are in others.
 */
package com.landarix.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landarix.net.bean.billing.BillingSummaryBean;
import com.landarix.net.bean.billing.CreateSubscriberBean;
import com.landarix.net.bean.billing.PriceTierBean;
import com.landarix.net.bean.billing.SetUpBillingBean;
import com.landarix.net.bean.user.AccountDetailBean;
import com.landarix.net.bean.user.BaseBean;
import com.landarix.net.bean.user.CountryBean;
import com.landarix.net.bean.user.SaltBean;
import com.landarix.net.bean.user.SignInBean;
import com.landarix.net.bean.user.StatesBean;
import com.landarix.net.bean.user.UpdateUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Parse rules of the user and billing reply beans, on replies written here. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    @Test
    public void billingSummaryMapsTextualStatuses() throws Exception {
        BillingSummaryBean accept = BillingSummaryBean.parse("{status:'ACCEPT',userPurchaseDetail:{"
                + "billToFirstName:'Ann+Lee',billToCity:'San%20Jose',billToCountry:'U%20S',accountSuffix:'1111',"
                + "nameOnCreditCard:'A+L',currency:'USD'}}");
        // The textual status ACCEPT maps to 0, while condition keeps the word itself.
        assertEquals(0, accept.status);
        assertEquals("ACCEPT", accept.condition);
        // firstName and city are decoded ('+' and %20 become spaces), but country keeps %20 as is,
        // so decoding is chosen field by field.
        assertEquals("Ann Lee", accept.firstName);
        assertEquals("San Jose", accept.city);
        assertEquals("U%20S", accept.country);
        assertEquals("A L", accept.nameOnCreditCard);
        // A missing lastName or phone becomes "", but a missing contactEMail stays null; callers
        // see two different defaults.
        assertEquals("", accept.lastName);
        assertEquals("", accept.phone);
        assertNull(accept.contactEMail);
        // cardNumber holds the reply's accountSuffix, the last digits only.
        assertEquals("1111", accept.cardNumber);

        BillingSummaryBean reject = BillingSummaryBean.parse("{status:'REJECT',message:'Card+declined'}");
        // REJECT maps to 21 and takes the decoded message as errorMsg; REVIEW maps to 22 and
        // leaves errorMsg null.
        assertEquals(21, reject.status);
        assertEquals("Card declined", reject.errorMsg);
        assertEquals(22, BillingSummaryBean.parse("{status:'REVIEW'}").status);
        assertNull(BillingSummaryBean.parse("{status:'REVIEW'}").errorMsg);

        BillingSummaryBean numeric = BillingSummaryBean.parse("{status:249}");
        assertEquals(249, numeric.status);
        // A numeric status is kept, and errorMsg is looked up from the user BaseBean's table for
        // that code.
        assertEquals(BaseBean.getErrorMessage(249), numeric.errorMsg);
        assertEquals(1, BillingSummaryBean.parse("not json").status);
    }

    @Test
    public void billingBeansReadFieldsOnlyOnSuccess() throws Exception {
        CreateSubscriberBean created = CreateSubscriberBean.parse("{status:0,cyberSourceSessionKey:'cs1',respDes:'ok'}");
        assertEquals("cs1", created.cyberSourceSessionKey);
        assertEquals("ok", created.respDes);
        assertNull(created.respValue);
        // With status 5, the session key is ignored even though it is present in the reply.
        assertNull(CreateSubscriberBean.parse("{status:5,cyberSourceSessionKey:'cs1'}").cyberSourceSessionKey);

        PriceTierBean tiers = PriceTierBean.parse("{status:0,priceTiers:[{priceTierId:'t1',amount:0.99},{priceTierId:'t2'}]}");
        // currency and format fall back to USD and ${price} when the reply has neither.
        assertEquals("USD", tiers.currency);
        assertEquals("${price}", tiers.format);
        // The tier without an amount is dropped, leaving one entry. A reply with no priceTiers
        // leaves list null rather than empty.
        assertEquals(1, tiers.list.size());
        assertEquals(0.99, tiers.list.get(0).price, 0);
        assertNull(PriceTierBean.parse("{status:0}").list);

        SetUpBillingBean billed = SetUpBillingBean.parse("{status:0,monexaId:'m7'}");
        assertEquals("m7", billed.monexaId);
        SetUpBillingBean failed = SetUpBillingBean.parse("{status:27}");
        // Status 27 takes the billing BaseBean message for code 1200, not for 27, and condition is
        // set to the same text. This BaseBean is the billing one, not the imported user BaseBean.
        assertEquals(com.landarix.net.bean.billing.BaseBean.getErrorMessage(1200), failed.errorMsg);
        assertEquals(failed.errorMsg, failed.condition);
        // A reply with no status counts as a failure with status 1.
        assertEquals(1, SetUpBillingBean.parse("{monexaId:'m7'}").status);
    }

    @Test
    public void accountDetailDecodesNamesAndAttributes() throws Exception {
        AccountDetailBean bean = AccountDetailBean.parse("{status:0,email:'a+b@x.com',firstName:'Ann+Lee',"
                + "userName:'annie',countryKey:'US',attributes:{zipCode:'9%2012',shippingCity:'San+Jose'}}");
        // email keeps its '+', while firstName turns it into a space, so email is not decoded.
        assertEquals("a+b@x.com", bean.email);
        assertEquals("Ann Lee", bean.firstName);
        assertNull(bean.lastName);
        assertEquals("9 12", bean.attributes.getZipCode());
        assertEquals("San Jose", bean.attributes.getShippingCity());
        assertNull(bean.attributes.getShippingName());
        // isVerified is true when verifyTokenDateCreated is absent; the bare reply below shows
        // that an empty value gives false.
        assertTrue(bean.isVerified);

        AccountDetailBean bare = AccountDetailBean.parse("{status:0,verifyTokenDateCreated:''}");
        // With no attributes object, attributes stays null, so callers must check it before
        // calling its getters.
        assertNull(bare.attributes);
        assertFalse(bare.isVerified);
        assertNull(AccountDetailBean.parse("{status:3,email:'a@x.com'}").email);
    }

    @Test
    public void countryAndStateListsSkipIncompleteEntries() throws Exception {
        CountryBean countries = CountryBean.parse("{status:0,defaultCountryKey:'US',countries:["
                + "{countryKey:'US',countryName:'United States',currencyISO:'USD'},{countryKey:'XX'},"
                + "{countryKey:'CA',countryName:'Canada',currencyISO:'CAD'}]}");
        assertEquals("US", countries.defaultCountryKey);
        // The entry with only a key is skipped, and the map keeps reply order (US before CA).
        assertEquals("[US, CA]", countries.countries.keySet().toString());
        assertEquals("CAD", countries.countries.get("CA").currency);
        assertNull(CountryBean.parse("{status:0}").countries);

        StatesBean states = StatesBean.parse("{status:0,countryKey:'US',states:["
                + "{stateCode:'CA',stateName:'California',displayFormat:'California'},{stateCode:'NY'}]}");
        // Unlike the country map, the states array keeps a null in the slot of an incomplete
        // entry, so its length matches the reply and indexed reads can meet null.
        assertEquals(2, states.states.length);
        assertEquals("CA", states.states[0].stateCode);
        assertNull(states.states[1]);
        assertNull(StatesBean.parse("{status:0}").states);
    }

    @Test
    public void userRepliesCarryStatusMessagesAndKeys() throws Exception {
        // Messages come from a table chosen by the default locale; forcing US makes the English
        // texts below hold.
        Locale.setDefault(Locale.US);
        SaltBean salt = SaltBean.parse("{status:249,salt:'s'}");
        // A failing status leaves salt as "", not null.
        assertEquals("", salt.salt);
        assertEquals("s", SaltBean.parse("{status:0,salt:'s'}").salt);

        assertEquals("Password does not match", UpdateUserBean.parse("{status:122}").errorMsg);
        assertNull(UpdateUserBean.parse("{status:0}").errorMsg);
        assertEquals(1, UpdateUserBean.parse("").status);

        SignInBean signIn = SignInBean.parse("{status:0,userKey:'u',sessionKey:'s',authorizationKey:'a',"
                + "userManagerAPIVersion:'2'}");
        assertEquals("u", signIn.userKey);
        assertEquals("s", signIn.sessionKey);
        assertEquals("a", signIn.authorizationKey);
        // apiVersion is static, so a sign-in parse sets it for every bean and for any later test.
        assertEquals("2", BaseBean.apiVersion);
        assertEquals("We were unable to validate your password. Please try again.",
                SignInBean.parse("{status:111}").errorMsg);
    }
}
