/*
 * Holds app-wide static state shared across screens: server base addresses, references to the
 * navigation view and its menu, the slideshow interval, the slideshow image list and its size, an
 * email pattern, and one shared profile object. The two helper methods set or clear an error on
 * the TextInputLayout found two parents above a given EditText.
 */
package com.drasaza;

import android.view.Menu;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class Class_Global {
    public static String Base_Url = "https://matrimony.example/mobile/superadmin/mobile_app/";
    public static NavigationView navigationView;
    public static Menu nav_Menu;
    /**
     * Delay in milliseconds between slideshow steps in Fragment_About_us, so 3000 gives a new
     * image every three seconds.
     */
    public static int FOOTER_SECONDS = 3000;
    static final String IMAGE_URL = "https://matrimony.example/mobile/uploads/";
    static final String IMAGE_URL_matrimony = "https://matrimony.example/admin/mobile_app/upload_image_by_string";
    static final String show_IMAGE_URL_matrimony = "https://matrimony.example/admin/upload/";
    public static List<String> imageURLs;
    /**
     * Fragment_About_us starts its slideshow only when this is non-zero, so it needs to be set
     * together with imageURLs.
     */
    public static int array_Size = 0;
    public static String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Created once when the class loads, so all code reading this field works on the same profile
     * instance.
     */
    public static Class_Matrimony_Profile class_matrimony_profile = new Class_Matrimony_Profile();


    /**
     * Expects the EditText's grandparent to be the TextInputLayout, as when the field sits in that
     * layout's inner frame; clearing the text and disabling the error hides the message.
     */
    public static void removeEditTextError(EditText editText) {
        // remove the error

        TextInputLayout parentTextInputLayout = (TextInputLayout) editText.getParent().getParent();

        if (parentTextInputLayout != null) {
            parentTextInputLayout.setError(null);
            parentTextInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Uses the same grandparent lookup as removeEditTextError, then sets the message and enables
     * the error so it shows under the field.
     */
    public static void showEditTextError(EditText editText, String error){
        // show error

        TextInputLayout parentTextInputLayout = (TextInputLayout) editText.getParent().getParent();

        if (parentTextInputLayout != null) {
            parentTextInputLayout.setError(error);
            parentTextInputLayout.setErrorEnabled(true);
        }
    }
}
