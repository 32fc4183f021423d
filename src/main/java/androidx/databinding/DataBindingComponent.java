package androidx.databinding;

/**
 * Written by the data binding compiler into an app; it lists the instance binding adapters. Every
 * adapter of this app is static, so it declares none.
 */
public interface DataBindingComponent {
}
