// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only.
// A plain card form: number, expiry (MM/YY) and CVC boxes. The getters give null until the input is a valid card.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardMultilineWidget extends LinearLayout {
    private final EditText numberInput;
    private final EditText expiryInput;
    private final EditText cvcInput;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberInput = addInput(context, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiryInput = addInput(context, "MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvcInput = addInput(context, "CVC", InputType.TYPE_CLASS_NUMBER);
    }

    private EditText addInput(Context context, String hint, int inputType) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        addView(input);
        return input;
    }

    /** The typed card, or null when the number, expiry or CVC is not valid. */
    public Card getCard() {
        Parsed p = parse();
        return p == null ? null : new Card(p.number, p.month, p.year, p.cvc);
    }

    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        Parsed p = parse();
        return p == null ? null : new PaymentMethodCreateParams.Card(p.number, p.month, p.year, p.cvc);
    }

    /** Empties the number, expiry and CVC boxes. */
    public void clear() {
        numberInput.setText("");
        expiryInput.setText("");
        cvcInput.setText("");
    }

    /** The form collects no billing details, so there are none to give. */
    public PaymentMethod.BillingDetails getPaymentMethodBillingDetails() {
        return null;
    }

    private static final class Parsed {
        String number;
        int month;
        int year;
        String cvc;
    }

    private Parsed parse() {
        String number = numberInput.getText().toString().replaceAll("[\\s-]", "");
        String cvc = cvcInput.getText().toString().trim();
        String[] expiry = expiryInput.getText().toString().trim().split("/");
        // Any 12 to 19 Luhn-valid digits and any 3 or 4 digit CVC pass, whatever the brand;
        // Stripe's widget checks the number's length and the CVC's length against the brand, so an
        // Amex number with a 3-digit CVC passes only in this stub.
        if (!number.matches("\\d{12,19}") || !luhnValid(number) || !cvc.matches("\\d{3,4}") || expiry.length != 2
                || !expiry[0].trim().matches("\\d{1,2}") || !expiry[1].trim().matches("\\d{2}|\\d{4}")) {
            return null;
        }
        int month = Integer.parseInt(expiry[0].trim());
        int year = Integer.parseInt(expiry[1].trim());
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        Parsed p = new Parsed();
        p.number = number;
        p.month = month;
        p.year = year;
        p.cvc = cvc;
        return p;
    }

    private static boolean luhnValid(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
