/*
 * Plain mutable holder for one matrimony profile, every value kept as a String behind a getter and
 * setter that store and return it unchanged. The fields are package-private and start as null, so
 * an unset value reads back as null, not as an empty string. Class_Global keeps one static
 * instance, so code that writes fields through that reference and code that reads them see the
 * same object. No setter validates, trims or converts its input.
 */
package com.drasaza;

public class Class_Matrimony_Profile {

    /**
     * Each setter overwrites the stored value outright, so a later call replaces an earlier one
     * and passing null clears the field.
     */
    public String getFld_password() {
        return fld_password;
    }

    public void setFld_password(String fld_password) {
        this.fld_password = fld_password;
    }

    public String getFld_client_id() {
        return fld_client_id;
    }

    public void setFld_client_id(String fld_client_id) {
        this.fld_client_id = fld_client_id;
    }

    /**
     * The three name parts are stored separately; nothing in this class joins them into a full
     * name.
     */
    public String getFld_first_name() {
        return fld_first_name;
    }

    public void setFld_first_name(String fld_first_name) {
        this.fld_first_name = fld_first_name;
    }

    public String getFld_middle_name() {
        return fld_middle_name;
    }

    public void setFld_middle_name(String fld_middle_name) {
        this.fld_middle_name = fld_middle_name;
    }

    public String getFld_last_name() {
        return fld_last_name;
    }

    public void setFld_last_name(String fld_last_name) {
        this.fld_last_name = fld_last_name;
    }

    /**
     * Birth time is split into date, hours, minutes and an AM/PM marker, each free-form text;
     * combining or parsing them is left to callers.
     */
    public String getFld_birth_date() {
        return fld_birth_date;
    }

    public void setFld_birth_date(String fld_birth_date) {
        this.fld_birth_date = fld_birth_date;
    }

    public String getFld_birth_hrs() {
        return fld_birth_hrs;
    }

    public void setFld_birth_hrs(String fld_birth_hrs) {
        this.fld_birth_hrs = fld_birth_hrs;
    }

    public String getFld_birth_mins() {
        return fld_birth_mins;
    }

    public void setFld_birth_mins(String fld_birth_mins) {
        this.fld_birth_mins = fld_birth_mins;
    }

    public String getFld_birth_ampm() {
        return fld_birth_ampm;
    }

    public void setFld_birth_ampm(String fld_birth_ampm) {
        this.fld_birth_ampm = fld_birth_ampm;
    }

    /**
     * Values are kept exactly as given, so callers comparing them must agree on spelling and case.
     */
    public String getFld_gender() {
        return fld_gender;
    }

    public void setFld_gender(String fld_gender) {
        this.fld_gender = fld_gender;
    }

    public String getFld_marital_status() {
        return fld_marital_status;
    }

    public void setFld_marital_status(String fld_marital_status) {
        this.fld_marital_status = fld_marital_status;
    }

    public String getFld_mother_tongue() {
        return fld_mother_tongue;
    }

    public void setFld_mother_tongue(String fld_mother_tongue) {
        this.fld_mother_tongue = fld_mother_tongue;
    }

    /**
     * Phone numbers are text, so leading zeros or a plus sign are kept as entered.
     */
    public String getFld_mobile_no() {
        return fld_mobile_no;
    }

    public void setFld_mobile_no(String fld_mobile_no) {
        this.fld_mobile_no = fld_mobile_no;
    }

    /**
     * Any check of the address against Class_Global.regEx has to happen before this setter is
     * called, since the value is stored as given.
     */
    public String getFld_email_id() {
        return fld_email_id;
    }

    public void setFld_email_id(String fld_email_id) {
        this.fld_email_id = fld_email_id;
    }

    /**
     * Four independent photo slots instead of a list; any of them may be null while others are
     * set.
     */
    public String getFld_photo() {
        return fld_photo;
    }

    public void setFld_photo(String fld_photo) {
        this.fld_photo = fld_photo;
    }

    public String getFld_photo1() {
        return fld_photo1;
    }

    public void setFld_photo1(String fld_photo1) {
        this.fld_photo1 = fld_photo1;
    }

    public String getFld_photo2() {
        return fld_photo2;
    }

    public void setFld_photo2(String fld_photo2) {
        this.fld_photo2 = fld_photo2;
    }

    public String getFld_photo3() {
        return fld_photo3;
    }

    public void setFld_photo3(String fld_photo3) {
        this.fld_photo3 = fld_photo3;
    }

    /**
     * Education details and the separate fld_edu field are stored independently, so setting one
     * leaves the other untouched.
     */
    public String getFld_edu_details() {
        return fld_edu_details;
    }

    public void setFld_edu_details(String fld_edu_details) {
        this.fld_edu_details = fld_edu_details;
    }

    public String getFld_address() {
        return fld_address;
    }

    public void setFld_address(String fld_address) {
        this.fld_address = fld_address;
    }

    public String getFld_landline_no() {
        return fld_landline_no;
    }

    public void setFld_landline_no(String fld_landline_no) {
        this.fld_landline_no = fld_landline_no;
    }

    public String getFld_employed_in() {
        return fld_employed_in;
    }

    public void setFld_employed_in(String fld_employed_in) {
        this.fld_employed_in = fld_employed_in;
    }

    public String getFld_work_place() {
        return fld_work_place;
    }

    public void setFld_work_place(String fld_work_place) {
        this.fld_work_place = fld_work_place;
    }

    /**
     * Income is text, so sorting or comparing it needs parsing by the caller; a non-numeric value
     * is accepted here.
     */
    public String getFld_annual_income() {
        return fld_annual_income;
    }

    public void setFld_annual_income(String fld_annual_income) {
        this.fld_annual_income = fld_annual_income;
    }

    public String getFld_birth_place() {
        return fld_birth_place;
    }

    public void setFld_birth_place(String fld_birth_place) {
        this.fld_birth_place = fld_birth_place;
    }

    public String getFld_complexion() {
        return fld_complexion;
    }

    public void setFld_complexion(String fld_complexion) {
        this.fld_complexion = fld_complexion;
    }

    /**
     * Body type and diet are stored as given; nothing ties them to a fixed set of choices.
     */
    public String getFld_body_type() {
        return fld_body_type;
    }

    public void setFld_body_type(String fld_body_type) {
        this.fld_body_type = fld_body_type;
    }

    public String getFld_diet() {
        return fld_diet;
    }

    public void setFld_diet(String fld_diet) {
        this.fld_diet = fld_diet;
    }

    /**
     * Height and weight carry no unit in this class; whatever unit or format the caller writes is
     * what readers get back.
     */
    public String getFld_height() {
        return fld_height;
    }

    public void setFld_height(String fld_height) {
        this.fld_height = fld_height;
    }

    public String getFld_weight() {
        return fld_weight;
    }

    public void setFld_weight(String fld_weight) {
        this.fld_weight = fld_weight;
    }

    public String getFld_physical_status() {
        return fld_physical_status;
    }

    public void setFld_physical_status(String fld_physical_status) {
        this.fld_physical_status = fld_physical_status;
    }

    public String getFld_blood_group() {
        return fld_blood_group;
    }

    public void setFld_blood_group(String fld_blood_group) {
        this.fld_blood_group = fld_blood_group;
    }

    /**
     * Family details follow the same pattern: independent strings with no link between, for
     * example, the father's name and his mobile number.
     */
    public String getFld_father_name() {
        return fld_father_name;
    }

    public void setFld_father_name(String fld_father_name) {
        this.fld_father_name = fld_father_name;
    }

    public String getFld_mother_name() {
        return fld_mother_name;
    }

    public void setFld_mother_name(String fld_mother_name) {
        this.fld_mother_name = fld_mother_name;
    }

    public String getFld_father_mobile_no() {
        return fld_father_mobile_no;
    }

    public void setFld_father_mobile_no(String fld_father_mobile_no) {
        this.fld_father_mobile_no = fld_father_mobile_no;
    }

    public String getFld_family_annual_income() {
        return fld_family_annual_income;
    }

    public void setFld_family_annual_income(String fld_family_annual_income) {
        this.fld_family_annual_income = fld_family_annual_income;
    }

    public String getFld_family_address() {
        return fld_family_address;
    }

    public void setFld_family_address(String fld_family_address) {
        this.fld_family_address = fld_family_address;
    }

    public String getFld_native_place() {
        return fld_native_place;
    }

    public void setFld_native_place(String fld_native_place) {
        this.fld_native_place = fld_native_place;
    }

    public String getFld_family_landline() {
        return fld_family_landline;
    }

    public void setFld_family_landline(String fld_family_landline) {
        this.fld_family_landline = fld_family_landline;
    }

    public String getFld_family_assets() {
        return fld_family_assets;
    }

    public void setFld_family_assets(String fld_family_assets) {
        this.fld_family_assets = fld_family_assets;
    }

    /**
     * Sibling counts are strings, so a value such as "2" must be parsed before any arithmetic, and
     * a non-numeric value is stored without complaint.
     */
    public String getFld_no_of_brothers() {
        return fld_no_of_brothers;
    }

    public void setFld_no_of_brothers(String fld_no_of_brothers) {
        this.fld_no_of_brothers = fld_no_of_brothers;
    }

    public String getFld_no_of_sisters() {
        return fld_no_of_sisters;
    }

    public void setFld_no_of_sisters(String fld_no_of_sisters) {
        this.fld_no_of_sisters = fld_no_of_sisters;
    }

    /**
     * These three fields are set independently; clearing one does not clear the others.
     */
    public String getFld_mama() {
        return fld_mama;
    }

    public void setFld_mama(String fld_mama) {
        this.fld_mama = fld_mama;
    }

    public String getFld_mama_mobile() {
        return fld_mama_mobile;
    }

    public void setFld_mama_mobile(String fld_mama_mobile) {
        this.fld_mama_mobile = fld_mama_mobile;
    }

    public String getFld_mama_kul() {
        return fld_mama_kul;
    }

    public void setFld_mama_kul(String fld_mama_kul) {
        this.fld_mama_kul = fld_mama_kul;
    }

    /**
     * The accessors from here through fld_manglik store and return their strings unchanged, like
     * the rest of the class.
     */
    public String getFld_kuli() {
        return fld_kuli;
    }

    public void setFld_kuli(String fld_kuli) {
        this.fld_kuli = fld_kuli;
    }

    public String getFld_gotra() {
        return fld_gotra;
    }

    public void setFld_gotra(String fld_gotra) {
        this.fld_gotra = fld_gotra;
    }

    public String getFld_devak() {
        return fld_devak;
    }

    public void setFld_devak(String fld_devak) {
        this.fld_devak = fld_devak;
    }

    public String getFld_nakshatra() {
        return fld_nakshatra;
    }

    public void setFld_nakshatra(String fld_nakshatra) {
        this.fld_nakshatra = fld_nakshatra;
    }

    public String getFld_gan() {
        return fld_gan;
    }

    public void setFld_gan(String fld_gan) {
        this.fld_gan = fld_gan;
    }

    public String getFld_nadi() {
        return fld_nadi;
    }

    public void setFld_nadi(String fld_nadi) {
        this.fld_nadi = fld_nadi;
    }

    public String getFld_charan() {
        return fld_charan;
    }

    public void setFld_charan(String fld_charan) {
        this.fld_charan = fld_charan;
    }

    public String getFld_rashi() {
        return fld_rashi;
    }

    public void setFld_rashi(String fld_rashi) {
        this.fld_rashi = fld_rashi;
    }

    public String getFld_navras_nav() {
        return fld_navras_nav;
    }

    public void setFld_navras_nav(String fld_navras_nav) {
        this.fld_navras_nav = fld_navras_nav;
    }

    public String getFld_manglik() {
        return fld_manglik;
    }

    public void setFld_manglik(String fld_manglik) {
        this.fld_manglik = fld_manglik;
    }

    /**
     * Free-text fields whose length and content are not limited here.
     */
    public String getFld_relative_details() {
        return fld_relative_details;
    }

    public void setFld_relative_details(String fld_relative_details) {
        this.fld_relative_details = fld_relative_details;
    }

    public String getFld_about_me() {
        return fld_about_me;
    }

    public void setFld_about_me(String fld_about_me) {
        this.fld_about_me = fld_about_me;
    }

    /**
     * Fields with the expect prefix hold the sought match's criteria and sit beside the profile's
     * own values without affecting them.
     */
    public String getFld_expect_marital_status() {
        return fld_expect_marital_status;
    }

    public void setFld_expect_marital_status(String fld_expect_marital_status) {
        this.fld_expect_marital_status = fld_expect_marital_status;
    }

    public String getFld_expect_physical_status() {
        return fld_expect_physical_status;
    }

    public void setFld_expect_physical_status(String fld_expect_physical_status) {
        this.fld_expect_physical_status = fld_expect_physical_status;
    }

    public String getFld_expect_body_type() {
        return fld_expect_body_type;
    }

    public void setFld_expect_body_type(String fld_expect_body_type) {
        this.fld_expect_body_type = fld_expect_body_type;
    }

    /**
     * The height range is two separate strings with no check between them, so a from value of "6"
     * and a to value of "5" are stored exactly as given.
     */
    public String getFld_expect_height_from() {
        return fld_expect_height_from;
    }

    public void setFld_expect_height_from(String fld_expect_height_from) {
        this.fld_expect_height_from = fld_expect_height_from;
    }

    public String getFld_expect_height_to() {
        return fld_expect_height_to;
    }

    public void setFld_expect_height_to(String fld_expect_height_to) {
        this.fld_expect_height_to = fld_expect_height_to;
    }

    public String getFld_expect_other_expectation() {
        return fld_expect_other_expectation;
    }

    public void setFld_expect_other_expectation(String fld_expect_other_expectation) {
        this.fld_expect_other_expectation = fld_expect_other_expectation;
    }

    public String getFld_edu() {
        return fld_edu;
    }

    public void setFld_edu(String fld_edu) {
        this.fld_edu = fld_edu;
    }

    /**
     * Fields without the fld_ prefix use the same plain get and set pattern; own_ and expected_
     * pairs, such as own_caste and expected_caste, are stored independently.
     */
    public String getExpected_edu() {
        return expected_edu;
    }

    public void setExpected_edu(String expected_edu) {
        this.expected_edu = expected_edu;
    }

    public String getExpected_occupation() {
        return expected_occupation;
    }

    public void setExpected_occupation(String expected_occupation) {
        this.expected_occupation = expected_occupation;
    }

    public String getOwn_caste() {
        return own_caste;
    }

    public void setOwn_caste(String own_caste) {
        this.own_caste = own_caste;
    }

    public String getExpected_caste() {
        return expected_caste;
    }

    public void setExpected_caste(String expected_caste) {
        this.expected_caste = expected_caste;
    }

    /**
     * Caste and subcaste are separate strings, so changing a caste leaves any previously set
     * subcaste in place.
     */
    public String getExpected_subcaste() {
        return expected_subcaste;
    }

    public void setExpected_subcaste(String expected_subcaste) {
        this.expected_subcaste = expected_subcaste;
    }

    public String getOwn_subcaste() {
        return own_subcaste;
    }

    public void setOwn_subcaste(String own_subcaste) {
        this.own_subcaste = own_subcaste;
    }

    public String getOwn_religion() {
        return own_religion;
    }

    public void setOwn_religion(String own_religion) {
        this.own_religion = own_religion;
    }

    public String getExpected_religion() {
        return expected_religion;
    }

    public void setExpected_religion(String expected_religion) {
        this.expected_religion = expected_religion;
    }

    /**
     * Parent occupations are stored separately from the parents' names set through the fld_
     * accessors.
     */
    public String getFather_occupation() {
        return father_occupation;
    }

    public void setFather_occupation(String father_occupation) {
        this.father_occupation = father_occupation;
    }

    public String getMother_occupation() {
        return mother_occupation;
    }

    public void setMother_occupation(String mother_occupation) {
        this.mother_occupation = mother_occupation;
    }

    /**
     * Country, state, district and taluka are stored independently; changing the country does not
     * reset the narrower levels.
     */
    public String getOwn_country() {
        return own_country;
    }

    public void setOwn_country(String own_country) {
        this.own_country = own_country;
    }

    public String getOwn_state() {
        return own_state;
    }

    public void setOwn_state(String own_state) {
        this.own_state = own_state;
    }

    public String getOwn_district() {
        return own_district;
    }

    public void setOwn_district(String own_district) {
        this.own_district = own_district;
    }

    public String getOwn_taluka() {
        return own_taluka;
    }

    public void setOwn_taluka(String own_taluka) {
        this.own_taluka = own_taluka;
    }

    public String getOwn_occupation() {
        return own_occupation;
    }

    public void setOwn_occupation(String own_occupation) {
        this.own_occupation = own_occupation;
    }

    /**
     * Package-private, so other classes in com.drasaza can read and write these directly without
     * the accessors; all start as null.
     */
    String fld_password, fld_client_id, fld_first_name, fld_middle_name,fld_last_name,fld_birth_date,fld_birth_hrs,
            fld_birth_mins,fld_birth_ampm,fld_gender,fld_marital_status,fld_mother_tongue,fld_mobile_no,fld_email_id,
            fld_photo,fld_photo1,fld_photo2,fld_photo3,fld_edu_details,fld_address,fld_landline_no,fld_employed_in,
            fld_work_place,fld_annual_income,fld_birth_place,fld_complexion,fld_body_type,fld_diet,fld_height,fld_weight,
            fld_physical_status,fld_blood_group,fld_father_name,fld_mother_name,fld_father_mobile_no,fld_family_annual_income,
            fld_family_address,fld_native_place,fld_family_landline,fld_family_assets,fld_no_of_brothers,fld_no_of_sisters,
            fld_mama,fld_mama_mobile,fld_mama_kul,fld_kuli,fld_gotra,fld_devak,fld_nakshatra,fld_gan,fld_nadi,fld_charan,
            fld_rashi,fld_navras_nav,fld_manglik,fld_relative_details,fld_about_me,fld_expect_marital_status,fld_expect_physical_status,
    fld_expect_body_type,fld_expect_height_from,fld_expect_height_to,fld_expect_other_expectation,fld_edu;
    /**
     * Declared apart from the list above but with the same package access and null defaults.
     */
    String own_religion, expected_religion, expected_subcaste, expected_caste, expected_edu, expected_occupation, own_caste, own_subcaste;
    String father_occupation,mother_occupation,own_country,own_state,own_district,own_taluka,own_occupation;

}
