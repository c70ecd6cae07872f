/*
 * Stand-in for the app's own server (…/mobile/superadmin/mobile_app/<endpoint>), which can't be had.
 * A small working replacement on 127.0.0.1 at a free port, built on the JDK's HTTP server: it keeps
 * its data in memory, seeded from stubs/data.json, and computes each answer from that data and the
 * parameters sent (GET query or form-encoded POST). What the real server would send by SMS or mail
 * it prints on its console instead. It also serves the images under the server's upload paths: the
 * photos the app uploaded, and the seeded ones in stubs/www at the same paths.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    public static final String PATH = "/mobile/superadmin/mobile_app/";
    /** The seeded images, each at the path it is served under. */
    static final Path WWW = Paths.get("stubs", "www");
    private static final Gson GSON = new Gson();

    /** A test may hold an endpoint's replies back this many milliseconds, so that they arrive late. */
    public final Map<String, Integer> delayMillis = new ConcurrentHashMap<>();
    /** A test may have an endpoint answer with this body instead, as a failing server's error page would. */
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** A test may have an endpoint answer with this HTTP status instead, as a failing server would. */
    public final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    /** The tables: each a list of rows, each row a map of field to value. */
    public Map<String, List<Map<String, Object>>> data;
    private final HttpServer http;

    public AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH, this::handle);
        http.createContext("/mobile/uploads/", this::image);
        http.createContext("/admin/upload/", this::image);
        http.start();
    }

    /** Seeds the tables again from the data file, dropping every change made since. */
    public void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
        }
        photos.clear();
        bodies.clear();
        statuses.clear();
        delayMillis.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is to use, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public List<Map<String, Object>> table(String name) {
        return data.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Integer delay = delayMillis.get(endpoint);
        if (delay != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String text = bodies.get(endpoint);
        int status = 200;
        if (text == null) {
            Object reply;
            synchronized (this) {
                reply = answer(endpoint, params);
            }
            status = reply == null ? 404 : 200;
            text = GSON.toJson(reply == null ? Map.of("status", "error") : reply);
        }
        status = statuses.getOrDefault(endpoint, status);
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers a GET for an image with an uploaded photo or a seeded file at that path, or 404. */
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = WWW.resolve(path.substring(1)).normalize();
        byte[] body = photos.get(path);
        if (body == null && file.startsWith(WWW) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply to one call, or null for an endpoint this server does not have. */
    Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "get_footer_images":
                return table("footer_images");
            case "get_news":
                return sortedDesc(matching(table("news"), p.get("search"), "fld_news_title", "fld_description"), "fld_date");
            case "get_photo_gallery":
                return matching(table("photos"), p.get("search"), "fld_image_desc");
            case "get_country":
                return table("countries");
            case "get_state":
                return p.containsKey("CountryId") ? where(table("states"), "fld_country_id", p.get("CountryId")) : table("states");
            case "get_district":
                return where(table("districts"), "fld_state_id", p.get("StateId"));
            case "get_taluka":
                return where(table("talukas"), "fld_district_id", p.get("DistrictId"));
            case "get_occupation":
            case "get_business_directory":
                return table("occupations");
            case "get_education":
                return table("education");
            case "get_blood_group":
                return table("blood_groups");
            case "get_religion":
                return table("religions");
            case "get_caste":
                return where(table("castes"), "fld_rel_id", p.get("ReligionId"));
            case "get_subcaste":
                return where(table("subcastes"), "fld_caste_id", p.get("caste_id"));
            case "matrimony_search_list":
                return searchMatrimony(p);
            case "get_matrimony_profile": {
                Map<String, Object> profile = first(table("matrimony"), "fld_client_id", p.get("client_id"));
                if (profile == null) return List.of();
                Map<String, Object> view = profileView(profile);
                view.remove("fld_password");
                view.remove("fld_verify");
                return List.of(view);
            }
            case "matrimony_registration_step_1":
                return Map.of("status", first(table("matrimony"), "fld_email_id", p.get("user_email")) == null
                        ? "success" : "already_registered_with_mail_address");
            case "matrimony_registration_step_6":
                return registerProfile(p);
            case "matrimony_login": {
                Map<String, Object> profile = first(table("matrimony"), "fld_email_id", p.get("username"));
                if (profile == null) return Map.of("status", "wrong_username", "user_id", "");
                String id = (String) profile.get("fld_client_id");
                return Map.of("status", profile.get("fld_password").equals(p.get("password")) ? "success" : "wrong_password", "user_id", id);
            }
            case "matrimony_forget_password": {
                Map<String, Object> profile = first(table("matrimony"), "fld_email_id", p.get("user_email"));
                if (profile == null) return Map.of("status", "not_valid_email");
                System.out.println("[Mail to " + profile.get("fld_email_id") + "] Your username is " + profile.get("fld_email_id")
                        + " and password is " + profile.get("fld_password"));
                return Map.of("status", "success");
            }
            case "get_matrimony_user_profile": {
                Map<String, Object> profile = first(table("matrimony"), "fld_client_id", p.get("user_id"));
                return profile == null ? List.of() : List.of(profileView(profile));
            }
            case "update_matrimony_profile_1":
            case "update_matrimony_profile_2":
            case "update_matrimony_profile_3":
            case "update_matrimony_profile_4":
            case "update_matrimony_profile_5":
            case "update_matrimony_profile_6":
                return updateProfile(endpoint.charAt(endpoint.length() - 1), p);
            case "delete_matrimony_record": {
                Map<String, Object> profile = first(table("matrimony"), "fld_client_id", p.get("user_id_matrimony"));
                if (profile == null) return Map.of("status", "error");
                table("matrimony").remove(profile);
                return Map.of("status", "success");
            }
            case "get_samaj_bandhav_list":
                return matching(memberViews(), p.get("search"), searchBy(p.getOrDefault("search_by", "")));
            case "get_samaj_bday_list": {
                String today = LocalDate.now().toString().substring(5);
                List<Map<String, Object>> born = new ArrayList<>();
                for (Map<String, Object> member : memberViews()) {
                    if (String.valueOf(member.get("fld_dob")).endsWith(today)) born.add(member);
                }
                return born;
            }
            case "get_samaj_bandhav_business_directory": {
                List<Map<String, Object>> found = new ArrayList<>();
                String occupation = p.getOrDefault("occupation_id", "");
                for (Map<String, Object> member : matching(memberViews(), p.get("search"), MEMBER_SEARCH)) {
                    Object id = member.get("fld_ocupation_id");
                    if (!"".equals(id) && (occupation.isEmpty() || occupation.equals(id))) found.add(member);
                }
                return found;
            }
            case "get_samaj_bandhav_profile": {
                Map<String, Object> member = first(table("members"), "fld_bandhav_id", p.get("user_id"));
                return member == null ? List.of() : List.of(memberView(member));
            }
            case "update_samaj_bandhav_profile":
                return updateMember(p);
            case "is_mobile_no_registered":
                return Map.of("status", !p.getOrDefault("mobile_no", "").isEmpty() && first(table("members"), "fld_mobile", p.get("mobile_no")) != null);
            case "register_user_step_1":
                return registerMember(p);
            case "register_user_step_2":
                return completeMember(p);
            case "samaj_bandhav_resend_otp": {
                Map<String, Object> member = first(table("members"), "fld_bandhav_id", p.get("user_id"));
                return member == null ? Map.of("status", "error", "otp", "") : Map.of("status", "success", "otp", newOtp(member));
            }
            case "verify_otp": {
                Map<String, Object> member = first(table("members"), "fld_bandhav_id", p.get("user_id"));
                if (member == null || member.get("fld_otp").equals("") || !member.get("fld_otp").equals(p.get("otp"))) {
                    return Map.of("status", "wrong_otp");
                }
                member.put("fld_otp", "");
                member.put("fld_verified", "1");
                return Map.of("status", "success");
            }
            case "samaj_bandhav_login": {
                Map<String, Object> member = first(table("members"), "fld_mobile", p.get("username"));
                if (member == null || !member.get("fld_password").equals(p.get("password"))) {
                    return Map.of("status", "error", "user_id", "", "otp", "");
                }
                String id = (String) member.get("fld_bandhav_id");
                if (!"1".equals(member.get("fld_verified"))) return Map.of("status", "otp_not_verified", "user_id", id, "otp", newOtp(member));
                return Map.of("status", "success", "user_id", id, "otp", "");
            }
            case "forgot_password_samaj_bandhav": {
                Map<String, Object> member = first(table("members"), "fld_mobile", p.get("mobile_no"));
                if (member == null || member.get("fld_mobile").equals("")) return Map.of("status", "not_registered");
                sms(member, "Your username is " + member.get("fld_mobile") + " and password is " + member.get("fld_password"));
                return Map.of("status", "success_sms");
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- Samaj Bandhav members

    static final String[] MEMBER_SEARCH = {"full_name", "fld_occupation", "fld_edu", "country_name", "state_name",
            "district_name", "taluka_name", "fld_city"};

    /** The filter's choices, in the order of MEMBER_SEARCH's fields. */
    static final List<String> SEARCH_BY = List.of("name", "occupation", "education", "country", "state", "district", "taluka", "city");

    /** The field that search_by names, or every field when it names none. */
    static String[] searchBy(String by) {
        int field = SEARCH_BY.indexOf(by);
        return field < 0 ? MEMBER_SEARCH : new String[]{MEMBER_SEARCH[field]};
    }

    /** The verified members as the lists show them. */
    List<Map<String, Object>> memberViews() {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> member : table("members")) {
            if ("1".equals(member.get("fld_verified"))) views.add(memberView(member));
        }
        return views;
    }

    /** A member's record with the names of its lookup ids, less its login and OTP. */
    Map<String, Object> memberView(Map<String, Object> member) {
        Map<String, Object> view = new LinkedHashMap<>(member);
        view.remove("fld_password");
        view.remove("fld_otp");
        view.remove("fld_verified");
        view.put("country_name", name("countries", "fld_country_id", member.get("fld_country_id"), "fld_name"));
        view.put("state_name", name("states", "fld_state_id", member.get("fld_state_id"), "fld_name"));
        view.put("district_name", name("districts", "fld_dist_id", member.get("fld_district_id"), "fld_dist_name"));
        view.put("taluka_name", name("talukas", "fld_taluka_id", member.get("fld_taluka_id"), "fld_name"));
        view.put("fld_edu", name("education", "fld_edu_id", member.get("fld_education_id"), "fld_edu"));
        view.put("fld_blood_group", name("blood_groups", "fld_blood_id", member.get("fld_bloodgroup"), "fld_blood_group"));
        view.put("fld_occupation", name("occupations", "fld_occu_id", member.get("fld_ocupation_id"), "fld_occupation"));
        return view;
    }

    Map<String, String> updateMember(Map<String, String> p) {
        Map<String, Object> member = first(table("members"), "fld_bandhav_id", p.get("user_id"));
        if (member == null) return Map.of("status", "error");
        copy(p, member, "str_full_name", "full_name", "str_whatsapp", "fld_whatsapp", "str_phone_no", "fld_phone",
                "str_email", "fld_email", "str_city", "fld_city", "str_speciality", "fld_speciality", "StateId", "fld_state_id",
                "DistrictId", "fld_district_id", "TalukaId", "fld_taluka_id", "OccupationId", "fld_ocupation_id",
                "EducationId", "fld_education_id", "CountryId", "fld_country_id", "address", "fld_address");
        if (p.containsKey("str_dob")) member.put("fld_dob", isoDate(p.get("str_dob")));
        if (p.containsKey("aadhar_card")) member.put("fld_adharcard_no", p.get("aadhar_card").isEmpty() ? "0" : p.get("aadhar_card"));
        if (p.containsKey("str_image_string") && !p.getOrDefault("str_photo", "").isEmpty()) {
            member.put("fld_img", p.get("str_photo"));
            photos.put("/mobile/uploads/bandhav_img/" + p.get("str_photo"), Base64.getMimeDecoder().decode(p.get("str_image_string")));
        }
        return Map.of("status", "success");
    }

    Map<String, String> registerMember(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile_no", "");
        if (first(table("members"), "fld_mobile", mobile) != null) return Map.of("status", "already_exists_mobile_no", "user_id", "");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("fld_bandhav_id", nextId(table("members"), "fld_bandhav_id"));
        member.put("full_name", p.getOrDefault("full_name", ""));
        member.put("fld_dob", isoDate(p.getOrDefault("dob", "")));
        member.put("fld_whatsapp", p.getOrDefault("whatsapp", ""));
        member.put("fld_mobile", mobile);
        member.put("fld_phone", p.getOrDefault("phone_no", ""));
        member.put("fld_email", p.getOrDefault("email", ""));
        member.put("fld_country_id", p.getOrDefault("CountryId", ""));
        member.put("fld_state_id", p.getOrDefault("StateId", ""));
        member.put("fld_district_id", p.getOrDefault("DistrictId", ""));
        member.put("fld_taluka_id", p.getOrDefault("TalukaId", ""));
        for (String field : new String[]{"fld_education_id", "fld_bloodgroup", "fld_ocupation_id", "fld_speciality", "fld_gender",
                "fld_city", "fld_img", "fld_address", "fld_password", "fld_otp"}) {
            member.put(field, "");
        }
        member.put("fld_adharcard_no", "0");
        member.put("fld_verified", "0");
        table("members").add(member);
        return Map.of("status", "success", "user_id", (String) member.get("fld_bandhav_id"));
    }

    /** Stores step 2 of a registration, then sends the member an OTP and the login. */
    Map<String, String> completeMember(Map<String, String> p) {
        Map<String, Object> member = first(table("members"), "fld_bandhav_id", p.get("user_id"));
        if (member == null) return Map.of("status", "error", "otp", "");
        copy(p, member, "str_gender", "fld_gender", "BloodGroupId", "fld_bloodgroup", "EducationId", "fld_education_id",
                "OccupationId", "fld_ocupation_id", "str_speciality", "fld_speciality", "str_city", "fld_city", "address", "fld_address");
        member.put("fld_adharcard_no", p.getOrDefault("aadhar_card", "").isEmpty() ? "0" : p.get("aadhar_card"));
        member.put("fld_password", secret(8));
        String otp = newOtp(member);
        sms(member, "Your login: username " + member.get("fld_mobile") + ", password " + member.get("fld_password"));
        return Map.of("status", "success", "otp", otp);
    }

    /** Gives the member a new OTP and "sends" it. */
    String newOtp(Map<String, Object> member) {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        member.put("fld_otp", otp);
        sms(member, "Your OTP is " + otp);
        return otp;
    }

    /** The stand-in for the SMS gateway: the message goes to the console. */
    static void sms(Map<String, Object> member, String text) {
        System.out.println("[SMS to " + member.get("fld_mobile") + "] " + text);
    }

    // ---------------------------------------------------------------- matrimony profiles

    /** Each name a profile shows, with the lookup it comes from: key, id field, table, its id and name fields. */
    static final String[][] PROFILE_NAMES = {
            {"own_religion", "fld_religion_id", "religions", "fld_rel_id", "fld_religion"},
            {"own_caste", "fld_caste_id", "castes", "fld_caste_id", "fld_caste"},
            {"own_subcaste", "fld_subcaste_id", "subcastes", "fld_sub_id", "fld_sub_name"},
            {"fld_edu", "fld_education_id", "education", "fld_edu_id", "fld_edu"},
            {"own_occupation", "fld_occupation_id", "occupations", "fld_occu_id", "fld_occupation"},
            {"own_country", "fld_country_id", "countries", "fld_country_id", "fld_name"},
            {"own_state", "fld_state_id", "states", "fld_state_id", "fld_name"},
            {"own_district", "fld_district_id", "districts", "fld_dist_id", "fld_dist_name"},
            {"own_taluka", "fld_taluka_id", "talukas", "fld_taluka_id", "fld_name"},
            {"father_occupation", "fld_father_occupation_id", "occupations", "fld_occu_id", "fld_occupation"},
            {"mother_occupation", "fld_mother_occupation_id", "occupations", "fld_occu_id", "fld_occupation"},
            {"expected_religion", "fld_expect_religion_id", "religions", "fld_rel_id", "fld_religion"},
            {"expected_caste", "fld_expect_caste_id", "castes", "fld_caste_id", "fld_caste"},
            {"expected_subcaste", "fld_expect_subcaste_id", "subcastes", "fld_sub_id", "fld_sub_name"},
            {"expected_edu", "fld_expect_education_id", "education", "fld_edu_id", "fld_edu"},
            {"expected_occupation", "fld_expect_occupation_id", "occupations", "fld_occu_id", "fld_occupation"},
    };

    /** A profile with the names of its lookup ids. */
    Map<String, Object> profileView(Map<String, Object> profile) {
        Map<String, Object> view = new LinkedHashMap<>(profile);
        for (String[] n : PROFILE_NAMES) view.put(n[0], name(n[2], n[3], profile.get(n[1]), n[4]));
        return view;
    }

    List<Map<String, Object>> searchMatrimony(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> profile : table("matrimony")) {
            int age = Period.between(LocalDate.parse((String) profile.get("fld_birth_date")), LocalDate.now()).getYears();
            if (given(p, "val_looking_for") && !p.get("val_looking_for").equals(profile.get("fld_gender"))) continue;
            if (given(p, "val_age_from") && age < Integer.parseInt(p.get("val_age_from"))) continue;
            if (given(p, "val_age_to") && age > Integer.parseInt(p.get("val_age_to"))) continue;
            if (given(p, "val_marital_status") && !p.get("val_marital_status").equals(profile.get("fld_marital_status"))) continue;
            if (given(p, "S_CasteId") && !p.get("S_CasteId").equals(profile.get("fld_caste_id"))) continue;
            if (given(p, "S_SubCasteId") && !p.get("S_SubCasteId").equals(profile.get("fld_subcaste_id"))) continue;
            Map<String, Object> view = profileView(profile);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"fld_client_id", "fld_first_name", "fld_last_name", "fld_birth_date", "fld_height",
                    "fld_complexion", "fld_birth_place", "fld_edu", "fld_photo"}) {
                row.put(key, view.get(key));
            }
            row.put("fld_occupation", view.get("own_occupation"));
            found.add(row);
        }
        return found;
    }

    /** Registration keys (steps 1 to 6) and the profile fields they fill, in pairs. */
    static final String[] REGISTRATION_FIELDS = {
            "user_first_name", "fld_first_name", "user_middle_name", "fld_middle_name", "user_last_name", "fld_last_name",
            "user_password", "fld_password", "user_email", "fld_email_id", "user_mother_tongue", "fld_mother_tongue",
            "user_gender", "fld_gender", "user_mobile_no", "fld_mobile_no", "user_marital_status", "fld_marital_status",
            "user_M_ReligionId", "fld_religion_id", "user_M_CasteId", "fld_caste_id", "user_M_SubCasteId", "fld_subcaste_id",
            "user_M_EducationId", "fld_education_id", "user_M_OccupationId", "fld_occupation_id", "user_M_CountryId", "fld_country_id",
            "user_M_StateId", "fld_state_id", "user_M_DistrictId", "fld_district_id", "user_M_TalukaId", "fld_taluka_id",
            "user_photoname", "fld_photo", "user_M_str_education_details", "fld_edu_details", "user_M_str_employed_in", "fld_employed_in",
            "user_M_str_annual_income", "fld_annual_income", "user_M_str_work_place", "fld_work_place",
            "user_M_str_birth_place", "fld_birth_place", "user_M_str_about_me", "fld_about_me", "user_M_str_address", "fld_address",
            "user_M_str_landline", "fld_landline_no", "user_M_Complexion", "fld_complexion", "user_M_height", "fld_height",
            "user_M_weight", "fld_weight", "user_M_diet", "fld_diet", "user_M_body_type", "fld_body_type",
            "user_M_blood_group", "fld_blood_group", "user_M_physical_status", "fld_physical_status",
            "str_father_name", "fld_father_name", "father_occuaption", "fld_father_occupation_id", "str_mobile_no", "fld_father_mobile_no",
            "str_mother_name", "fld_mother_name", "mother_occuaption", "fld_mother_occupation_id", "str_family_income", "fld_family_annual_income",
            "user_no_of_Brothers", "fld_no_of_brothers", "user_no_of_sisters", "fld_no_of_sisters", "str_mama", "fld_mama",
            "str_mama_mobile_no", "fld_mama_mobile", "str_mama_kul", "fld_mama_kul", "user_relative_details", "fld_relative_details",
            "user_family_assets", "fld_family_assets", "family_address", "fld_family_address", "user_native_place", "fld_native_place",
            "family_landline_no", "fld_family_landline", "user_M_nakshatra", "fld_nakshatra", "user_M_gan", "fld_gan", "user_M_nadi", "fld_nadi",
            "user_M_charan", "fld_charan", "user_M_rashi", "fld_rashi", "user_h_surname", "fld_kuli", "user_h_gotra", "fld_gotra",
            "user_h_kuldevta", "fld_devak", "user_h_navras_nav", "fld_navras_nav", "user_is_manglik", "fld_manglik",
            "E_ReligionId", "fld_expect_religion_id", "E_CasteId", "fld_expect_caste_id", "E_SubCasteId", "fld_expect_subcaste_id",
            "E_EducationId", "fld_expect_education_id", "E_OccupationId", "fld_expect_occupation_id", "E_marital_status", "fld_expect_marital_status",
            "E_body_type", "fld_expect_body_type", "E_physical_status", "fld_expect_physical_status", "E_height_from", "fld_expect_height_from",
            "E_height_to", "fld_expect_height_to", "E_other_expectations", "fld_expect_other_expectation",
    };

    /** Photos the app uploaded, by the path they are served under. */
    public final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    /** Stores a whole registration as a new profile, not yet verified by the admin. */
    Map<String, String> registerProfile(Map<String, String> p) {
        if (first(table("matrimony"), "fld_email_id", p.get("user_email")) != null) {
            return Map.of("status", "already_registered_with_mail_address");
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String key : table("matrimony").get(0).keySet()) profile.put(key, "");
        copy(p, profile, REGISTRATION_FIELDS);
        String id = nextId(table("matrimony"), "fld_client_id");
        profile.put("fld_client_id", id);
        profile.put("fld_birth_date", isoDate(p.getOrDefault("user_dob", "")));
        birthTime(profile, p.getOrDefault("user_time", ""));
        if (!p.getOrDefault("user_M_str_image_string", "").isEmpty()) {
            photos.put("/admin/upload/" + profile.get("fld_photo"), Base64.getMimeDecoder().decode(p.get("user_M_str_image_string")));
        }
        table("matrimony").add(profile);
        return Map.of("status", "success", "user_id", id);
    }

    /** The parameters each profile update sends, and the fields they change, in pairs. */
    static final Map<Character, String[]> UPDATE_FIELDS = Map.of(
            '1', new String[]{"str_first_name", "fld_first_name", "str_middle_name", "fld_middle_name", "str_last_name", "fld_last_name",
                    "str_email_id", "fld_email_id", "str_mother_tongue", "fld_mother_tongue", "str_marital_status", "fld_marital_status",
                    "str_mobile_no", "fld_mobile_no", "str_password", "fld_password"},
            '2', new String[]{"ReligionId", "fld_religion_id", "CasteId", "fld_caste_id", "SubCasteId", "fld_subcaste_id",
                    "EducationId", "fld_education_id", "OccupationId", "fld_occupation_id", "CountryId", "fld_country_id",
                    "StateId", "fld_state_id", "DistrictId", "fld_district_id", "TalukaId", "fld_taluka_id",
                    "str_education_details", "fld_edu_details", "str_employed_in", "fld_employed_in", "str_annual_income", "fld_annual_income",
                    "str_work_place", "fld_work_place", "str_birth_place", "fld_birth_place", "str_about_me", "fld_about_me",
                    "str_address", "fld_address", "str_landline", "fld_landline_no"},
            '3', new String[]{"height", "fld_height", "complexion", "fld_complexion", "blood_group", "fld_blood_group", "diet", "fld_diet",
                    "body_type", "fld_body_type", "physical_status", "fld_physical_status", "str_weight", "fld_weight"},
            '4', new String[]{"str_father_name", "fld_father_name", "str_occuaption_f", "fld_father_occupation_id", "str_mobile_no", "fld_father_mobile_no",
                    "str_mother_name", "fld_mother_name", "str_mother_occuaption", "fld_mother_occupation_id",
                    "str_family_income", "fld_family_annual_income", "str_no_of_Brothers", "fld_no_of_brothers", "str_no_of_sisters", "fld_no_of_sisters",
                    "str_mama", "fld_mama", "str_mama_mobile_no", "fld_mama_mobile", "str_mama_kul", "fld_mama_kul",
                    "str_relative_details", "fld_relative_details", "str_family_assets", "fld_family_assets", "str_address", "fld_family_address",
                    "str_native_place", "fld_native_place", "family_landline_no", "fld_family_landline"},
            '5', new String[]{"h_surname", "fld_kuli", "h_gotra", "fld_gotra", "h_kuldevta", "fld_devak", "h_navras_nav", "fld_navras_nav",
                    "rashi", "fld_rashi", "charan", "fld_charan", "nadi", "fld_nadi", "gan", "fld_gan", "nakshatra", "fld_nakshatra", "manglik", "fld_manglik"},
            '6', REGISTRATION_FIELDS);

    /** One of the six profile updates; the sixth sends the expectations under their registration names. */
    Map<String, String> updateProfile(char part, Map<String, String> p) {
        Map<String, Object> profile = first(table("matrimony"), "fld_client_id", p.get("user_id_matrimony"));
        if (profile == null) return Map.of("status", "error");
        if (part == '1') {
            Map<String, Object> owner = first(table("matrimony"), "fld_email_id", p.get("str_email_id"));
            if (owner != null && owner != profile) return Map.of("status", "email_address_already_used");
            if (p.containsKey("str_birth_date")) profile.put("fld_birth_date", isoDate(p.get("str_birth_date")));
            birthTime(profile, p.getOrDefault("str_time", ""));
        }
        copy(p, profile, UPDATE_FIELDS.get(part));
        return Map.of("status", "success");
    }

    /** Splits a time sent as "h:mm AM" into the profile's hours, minutes and AM/PM. */
    static void birthTime(Map<String, Object> profile, String time) {
        String[] parts = time.trim().split("[: ]");
        if (parts.length < 3) return;
        profile.put("fld_birth_hrs", parts[0]);
        profile.put("fld_birth_mins", parts[1]);
        profile.put("fld_birth_ampm", parts[2]);
    }

    /** Whether a filter was chosen: sent, and not empty or a placeholder's "0". */
    static boolean given(Map<String, String> p, String key) {
        String value = p.getOrDefault(key, "");
        return !value.isEmpty() && !value.equals("0");
    }

    // ---------------------------------------------------------------- helpers

    static final SecureRandom RANDOM = new SecureRandom();

    static String secret(int length) {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < length; i++) secret.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return secret.toString();
    }

    /** One more than the largest id in the table. */
    static String nextId(List<Map<String, Object>> rows, String field) {
        int max = 0;
        for (Map<String, Object> row : rows) max = Math.max(max, Integer.parseInt(String.valueOf(row.get(field))));
        return String.valueOf(max + 1);
    }

    /** Copies each sent parameter (named first in each pair) into the record's field (named second). */
    static void copy(Map<String, String> p, Map<String, Object> record, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (p.containsKey(pairs[i])) record.put(pairs[i + 1], p.get(pairs[i]));
        }
    }

    /** A date sent as dd-MM-yyyy, as yyyy-MM-dd; one already in that form stays. */
    static String isoDate(String date) {
        String[] parts = date.split("-");
        return parts.length == 3 && parts[2].length() == 4 ? parts[2] + "-" + parts[1] + "-" + parts[0] : date;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(field)).equals(value)) found.add(row);
        }
        return found;
    }

    static Map<String, Object> first(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = where(rows, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The name field of the row of a lookup table with that id, or "" for none. */
    String name(String table, String idField, Object id, String nameField) {
        Map<String, Object> row = first(table(table), idField, String.valueOf(id));
        return row == null ? "" : String.valueOf(row.get(nameField));
    }

    /** The rows where any of the fields holds the search text (all rows for an empty search). */
    static List<Map<String, Object>> matching(List<Map<String, Object>> rows, String search, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        String text = search == null ? "" : search.trim().toLowerCase();
        for (Map<String, Object> row : rows) {
            for (String field : fields) {
                if (String.valueOf(row.get(field)).toLowerCase().contains(text)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    static List<Map<String, Object>> sortedDesc(List<Map<String, Object>> rows, String field) {
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get(field))).reversed());
        return rows;
    }
}
