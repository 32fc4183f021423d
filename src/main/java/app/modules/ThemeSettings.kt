package app.modules

/** Theme the SDK's dialogs use; 0 keeps the platform default. */
object ThemeSettings {
    @JvmStatic
    var dialogTheme: Int = 0
}
