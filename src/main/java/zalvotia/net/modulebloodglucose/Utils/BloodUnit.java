package zalvotia.net.modulebloodglucose.Utils;

/**
 * Blood glucose units: 0 mmol/L, 1 mg/dL.
 */
public class BloodUnit {
    public static String unitToString(int unit) {
        return unit == 1 ? "mg/dL" : "mmol/L";
    }
}
