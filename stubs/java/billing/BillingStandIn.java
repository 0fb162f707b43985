package billing;

/**
 * Stand-in for the billing service, which is not part of this code: it takes no money and
 * answers every order unpaid, unless a test's own call to setAnswerPaid says otherwise.
 */
public final class BillingStandIn {
    private static volatile boolean answerPaid;

    private BillingStandIn() {
    }

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** The raw result of the order: "result=paid;order=BODY" or "result=unpaid;order=BODY". */
    public static String pay(String subject, float price, String body) {
        return "result=" + (answerPaid ? "paid" : "unpaid") + ";order=" + body;
    }
}
