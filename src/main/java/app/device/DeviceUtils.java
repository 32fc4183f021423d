package app.device;

/** Device naming as the sign-in server records it. */
public final class DeviceUtils {
    private DeviceUtils() {}

    /** The model, led by the brand unless the model already names it. */
    public static String getDeviceName(String model, String brand) {
        // Case is ignored: brand "Nova" with model "nova 5" gives "nova 5", and with model "X2"
        // gives "Nova X2".
        if (model.toLowerCase().startsWith(brand.toLowerCase())) return model;
        return brand + " " + model;
    }
}
