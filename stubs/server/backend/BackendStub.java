// Stand-in for the app's back end (/yfqc/rest/app/, its SMS gateway and billing service): answers from catalog.json and in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class BackendStub {

    private static final String API = "/yfqc/rest/app/";
    private static final String IMG = "/yfqc/img/";
    private static final String DES_KEY = "12345678";
    private static final String PASSWORD_RULE = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$";
    private static final Pattern SESSION = Pattern.compile("JSESSIONID=([0-9a-f]+)");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> PAGING = Arrays.asList("orderType", "pageStart", "pageEnd");
    private static final List<Integer> COMPLETED = Arrays.asList(2, 7, 8);
    private static final String[] SECTIONS = {"carBasePara", "carEnginePara", "carDpclPara", "carSafePara",
            "carControlPara", "carDoorLightPara", "carTrimAirPara"};

    /** The billing service's answer: refuses every payment. Only test code may replace it. */
    public Predicate<Map<String, String>> paymentCheck = query -> false;

    /** The request lines the server has seen, as a web server's access log keeps them. */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Catalog catalog;
    private final Map<Integer, Brand> brands = new LinkedHashMap<>();
    private final Map<Integer, Car> cars = new LinkedHashMap<>();
    private final Map<Integer, Style> styles = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final byte[] placeholder;
    private HttpServer server;
    private int nextId = 1;

    private BackendStub(Catalog catalog) throws IOException {
        this.catalog = catalog;
        for (Brand brand : catalog.brands) brands.put(brand.id, brand);
        for (Car car : catalog.cars) cars.put(car.id, car);
        for (Style style : catalog.styles) styles.put(style.id, style);
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0xCCCCCC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    public static BackendStub start(int port) throws IOException {
        Catalog catalog;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = new Gson().fromJson(reader, Catalog.class);
        }
        BackendStub stub = new BackendStub(catalog);
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the SMS gateway stand-in last sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Back end stand-in at http://127.0.0.1:" + stub.port() + API);
    }

    // ---- protocol ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.startsWith(IMG) && path.endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, placeholder);
            } else if (path.startsWith(API)) {
                Map<String, String> query = parameters(exchange);
                Reply reply;
                synchronized (this) {
                    try {
                        reply = answer(path.substring(API.length()), query, exchange.getRequestHeaders().getFirst("Cookie"));
                    } catch (NumberFormatException e) {
                        reply = fail("参数错误", null);
                    }
                }
                Map<String, Object> body = map("is", reply.is, "msg", reply.msg, "data", reply.data);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.getResponseHeaders().set("Cache-Control", "no-cache");
                if (reply.cookie != null) exchange.getResponseHeaders().set("Set-Cookie", reply.cookie);
                send(exchange, 200, encrypt(gson.toJson(body)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), query);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), query);
        return query;
    }

    private static void parse(String text, Map<String, String> query) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply answer(String endpoint, Map<String, String> q, String cookie) {
        switch (endpoint) {
            case "sendRegistSms": return sendSms(q, true);
            case "sendForgetPwdSms": return sendSms(q, false);
            case "regist": return regist(q, cookie);
            case "forgetPwd": return forgetPwd(q, cookie);
            case "login": return login(q);
            case "userCount": return ok("", users.size());
            case "queryCarBrand": return queryCarBrand();
            case "brandChooseCar": return brandChooseCar(q);
            case "queryConditionCarCount": return queryConditionCarCount(q);
            case "conditionChooseCarList": return conditionChooseCarList(q);
            case "getCarBySearch": return getCarBySearch(q);
            case "getSearchHotWord": return getSearchHotWord();
            case "carDetail": return carDetail(q);
            case "getStyleList": return getStyleList(q);
            case "getStyleListByYear": return getStyleListByYear(q);
            case "carParaConfig": return carParaConfig(q);
            case "getImgUrlList": return getImgUrlList(q);
            case "collect": return collect(q);
            case "myCollect": return myCollect(q);
            case "buyCar": return buyCar(q);
            case "sumbitOrder": return sumbitOrder(q);
            case "payOrder": return payOrder(q);
            case "cancelOrder": return cancelOrder(q);
            case "myOrder": return myOrder(q);
            case "deleteOrderDetail": return deleteOrderDetail(q);
            case "continueWait": return continueWait(q);
            case "orderRefund": return orderRefund(q);
            case "payAndCarMentioned": return payAndCarMentioned(q);
            case "getMerchantLowPrice": return getMerchantLowPrice(q);
            case "city": return city();
            case "checkViolation1": return checkViolation1(q);
            case "getInterfaceJson": return getInterfaceJson(q);
            case "addCheckViolation": return addCheckViolation(q);
            case "delViolation": return delViolation(q);
            case "userMsgCount": return userMsgCount(q);
            case "userMsgList": return userMsgList(q);
            case "userMsgDetailById": return userMsgDetailById(q);
            case "updateApplication": return ok("", catalog.update);
            case "shareBuyCar": return ok("", catalog.share);
            default: return fail("接口不存在", null);
        }
    }

    // ---- users and the SMS gateway stand-in ----

    private Reply sendSms(Map<String, String> q, boolean regist) {
        String mobile = text(q, "mobile");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号", null);
        if (regist && users.containsKey(mobile)) return fail("该手机号已注册", null);
        if (!regist && !users.containsKey(mobile)) return fail("该手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The code is only printed to standard output and kept in smsCodes, where smsCode(mobile)
        // can read it. Unlike an SMS gateway, nothing is sent to the phone.
        System.out.println("SMS " + mobile + ": " + code);
        String session = Long.toHexString(random.nextLong());
        sessions.put(session, mobile);
        Reply reply = ok("发送成功", null);
        reply.cookie = "JSESSIONID=" + session + "; Path=/";
        return reply;
    }

    private boolean codeMatches(String mobile, String code, String cookie) {
        Matcher matcher = SESSION.matcher(cookie == null ? "" : cookie);
        String owner = matcher.find() ? sessions.get(matcher.group(1)) : null;
        return (owner == null || owner.equals(mobile)) && code.equals(smsCodes.get(mobile));
    }

    private Reply regist(Map<String, String> q, String cookie) {
        String mobile = text(q, "mobile"), password = text(q, "passWord"), userName = text(q, "userName");
        if (mobile.isEmpty() || password.isEmpty() || userName.isEmpty()) return fail("请填写完整的注册信息", null);
        if (users.containsKey(mobile)) return fail("该手机号已注册", null);
        if (!codeMatches(mobile, text(q, "smsCode"), cookie)) return fail("验证码错误", null);
        if (!password.matches(PASSWORD_RULE)) return fail("密码为6-16位字母和数字组合", null);
        smsCodes.remove(mobile);
        User user = new User();
        user.mobile = mobile;
        user.userName = userName;
        user.password = password;
        for (Message template : catalog.messages) {
            Message message = new Message();
            message.id = nextId++;
            message.msgTitle = template.msgTitle;
            message.msgContent = template.msgContent;
            message.msgSendTime = now();
            user.messages.add(message);
        }
        users.put(mobile, user);
        return ok("注册成功", null);
    }

    private Reply forgetPwd(Map<String, String> q, String cookie) {
        String mobile = text(q, "mobile"), password = text(q, "passWord");
        User user = users.get(mobile);
        if (user == null) return fail("该手机号未注册", null);
        if (!codeMatches(mobile, text(q, "smsCode"), cookie)) return fail("验证码错误", null);
        if (password.isEmpty()) return fail("请填写新密码", null);
        smsCodes.remove(mobile);
        user.password = password;
        return ok("密码修改成功", null);
    }

    private Reply login(Map<String, String> q) {
        User user = users.get(text(q, "account"));
        if (user == null) return fail("该手机号未注册", null);
        if (!user.password.equals(text(q, "passWord"))) return fail("密码错误", null);
        Order last = null;
        for (Order order : orders) {
            if (order.mobile.equals(user.mobile)) {
                last = order;
                break;
            }
        }
        return ok("登录成功", map("userName", user.userName, "mobile", user.mobile,
                "orderCarDetail", last == null ? "" : last.orderCarDetail, "imgUrl", last == null ? "" : last.imgUrl));
    }

    // ---- catalogue ----

    private Reply queryCarBrand() {
        List<Object> hot = new ArrayList<>(), all = new ArrayList<>();
        List<Brand> sorted = new ArrayList<>(brands.values());
        sorted.sort(Comparator.comparing((Brand brand) -> brand.initial).thenComparingInt(brand -> brand.id));
        for (Brand brand : sorted) {
            Map<String, Object> row = map("id", brand.id, "carBrandName", brand.carBrandName, "img", img(brand.img));
            all.add(row);
            if (brand.hot) hot.add(row);
        }
        return ok("", map("hot", hot, "com", all));
    }

    private Reply brandChooseCar(Map<String, String> q) {
        Brand brand = brands.get(number(q, "id"));
        List<Object> produce = new ArrayList<>(), carChoose = new ArrayList<>();
        if (brand == null) return fail("该品牌不存在", map("produce", produce, "carChoose", carChoose));
        for (String name : brand.produce) {
            produce.add(map("brandName", name));
            for (Car car : cars.values()) if (car.brandId == brand.id && car.brandName.equals(name)) carChoose.add(carRow(car));
        }
        return ok("", map("produce", produce, "carChoose", carChoose));
    }

    private List<Car> filter(Map<String, String> q) {
        List<Car> result = new ArrayList<>();
        for (Car car : cars.values()) {
            boolean matches = true;
            for (Map.Entry<String, String> entry : q.entrySet()) {
                if (PAGING.contains(entry.getKey())) continue;
                Integer code = car.condition.get(entry.getKey());
                String value = entry.getValue().trim();
                matches &= code != null ? String.valueOf(code).equals(value) : "1".equals(value) && car.features.contains(entry.getKey());
            }
            if (matches) result.add(car);
        }
        return result;
    }

    private Reply queryConditionCarCount(Map<String, String> q) {
        int count = filter(q).size();
        return ok(String.valueOf(count), count);
    }

    private Reply conditionChooseCarList(Map<String, String> q) {
        List<Car> found = filter(q);
        int orderType = number(q, "orderType");
        Comparator<Car> order = orderType == 1 ? Comparator.comparingDouble(this::lowGuide)
                : orderType == 2 ? Comparator.comparingDouble(this::hightGuide).reversed()
                : Comparator.comparingInt(this::buyCount).reversed();
        found.sort(order.thenComparingInt(car -> car.id));
        int start = Math.max(number(q, "pageStart"), 1);
        int end = q.containsKey("pageEnd") ? Math.min(number(q, "pageEnd"), found.size()) : found.size();
        List<Object> list = new ArrayList<>();
        for (int i = start - 1; i < end; i++) list.add(carRow(found.get(i)));
        return ok("", map("list", list));
    }

    private Reply getCarBySearch(Map<String, String> q) {
        String words = text(q, "searchWord").toLowerCase();
        List<Object> found = new ArrayList<>();
        if (words.isEmpty()) return ok("", found);
        for (Car car : cars.values()) {
            String names = (brands.get(car.brandId).carBrandName + car.carName + " " + car.brandName).toLowerCase();
            boolean matches = true;
            for (String word : words.split("\\s+")) matches &= names.contains(word);
            if (matches) found.add(carRow(car));
        }
        return ok("", found);
    }

    private Reply getSearchHotWord() {
        List<Object> words = new ArrayList<>();
        for (int id : catalog.hotSearch) words.add(map("id", id, "carName", cars.get(id).carName));
        return ok("", words);
    }

    private Reply carDetail(Map<String, String> q) {
        Car car = cars.get(number(q, "carId"));
        if (car == null) return fail("该车型不存在", null);
        User user = users.get(text(q, "mobile"));
        Set<Integer> dealers = new LinkedHashSet<>();
        for (Dealer dealer : catalog.dealers) {
            for (Quote quote : dealer.quotes) {
                if (dealer.city.equals(text(q, "city")) && styles.get(quote.styleDetailId).carId == car.id) dealers.add(dealer.id);
            }
        }
        List<Object> models = new ArrayList<>(), guessLove = new ArrayList<>();
        for (Style style : stylesOf(car)) models.add(styleRow(style));
        for (int id : car.guessLove) guessLove.add(carRow(cars.get(id)));
        return ok("", map("buyCount", buyCount(car), "merchantCount", dealers.size(),
                "status", user != null && user.favourites.contains(car.id) ? 1 : 0,
                "carDetailModel", models, "guessLoveList", guessLove));
    }

    private Reply getStyleList(Map<String, String> q) {
        Car car = cars.get(number(q, "carId"));
        List<Object> years = new ArrayList<>();
        if (car == null) return fail("该车型不存在", map("year", years, "datail", years));
        Set<String> distinct = new LinkedHashSet<>();
        for (Style style : stylesOf(car)) distinct.add(style.styleYear);
        List<String> sorted = new ArrayList<>(distinct);
        sorted.sort(Comparator.reverseOrder());
        for (String year : sorted) years.add(map("styleYear", year));
        return ok("", map("year", years, "datail", styleGroups(car, sorted.get(0))));
    }

    private Reply getStyleListByYear(Map<String, String> q) {
        Car car = cars.get(number(q, "carId"));
        if (car == null) return fail("该车型不存在", map("datail", new ArrayList<>()));
        return ok("", map("datail", styleGroups(car, text(q, "year"))));
    }

    @SuppressWarnings("unchecked")
    private List<Object> styleGroups(Car car, String year) {
        Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
        List<Style> sorted = stylesOf(car);
        sorted.sort(Comparator.comparingInt(style -> style.id));
        for (Style style : sorted) {
            if (!style.styleYear.equals(year)) continue;
            Map<String, Object> group = groups.computeIfAbsent(style.styleId,
                    id -> map("styleName", style.styleName, "detailList", new ArrayList<>()));
            ((List<Object>) group.get("detailList")).add(styleRow(style));
        }
        return new ArrayList<>(groups.values());
    }

    @SuppressWarnings("unchecked")
    private Reply carParaConfig(Map<String, String> q) {
        Car car = cars.get(number(q, "carId"));
        Style style = styles.get(number(q, "styleDetailId"));
        if (style == null || car != null && style.carId != car.id) style = car == null ? null : stylesOf(car).get(0);
        Map<String, Object> sections = new LinkedHashMap<>();
        for (String section : SECTIONS) sections.put(section, new ArrayList<>());
        if (style == null) return fail("暂无该车款的参数配置", sections);
        car = cars.get(style.carId);
        List<Object> base = (List<Object>) sections.get("carBasePara");
        base.add(map("parameterName", "厂商", "value", car.brandName));
        base.add(map("parameterName", "车型名称", "value", orderCarDetail(style)));
        base.add(map("parameterName", "厂商指导价", "value", style.guidePrice + "万"));
        ((List<Object>) sections.get("carEnginePara")).add(map("parameterName", "发动机", "value", style.engine));
        for (String section : SECTIONS) {
            for (String[] row : catalog.params.get(section)) {
                String value = style.para.containsKey(row[0]) ? style.para.get(row[0])
                        : car.para.containsKey(row[0]) ? car.para.get(row[0]) : row[1];
                if (value != null && value.startsWith("@")) value = car.features.contains(value.substring(1)) ? "0" : "-1";
                ((List<Object>) sections.get(section)).add(map("parameterName", row[0], "value", value));
            }
        }
        return ok("", sections);
    }

    private Reply getImgUrlList(Map<String, String> q) {
        Car car = cars.get(number(q, "carId"));
        int type = number(q, "imgType");
        List<Object> images = new ArrayList<>();
        if (car == null || type < 0 || type >= car.images.size()) return fail("暂无图片", images);
        for (String name : car.images.get(type)) images.add(map("imgUrl", img(name)));
        return ok("", images);
    }

    private Reply collect(Map<String, String> q) {
        User user = users.get(text(q, "userMobile"));
        Car car = cars.get(number(q, "carId"));
        if (user == null) return fail("请先登录", null);
        if (car == null) return fail("该车型不存在", null);
        switch (text(q, "status")) {
            case "1": user.favourites.add(car.id); return ok("收藏成功", null);
            case "0": user.favourites.remove(car.id); return ok("已取消收藏", null);
            default: return fail("参数错误", null);
        }
    }

    private Reply myCollect(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        List<Object> list = new ArrayList<>();
        if (user == null) return fail("请先登录", list);
        for (int id : user.favourites) list.add(0, carRow(cars.get(id)));
        return ok("", list);
    }

    private Reply city() {
        List<Object> list = new ArrayList<>();
        for (City city : catalog.cities) list.add(map("id", city.id, "cityName", city.cityName));
        return ok("", list);
    }

    // ---- orders, the billing stand-in and the back office ----

    private Reply buyCar(Map<String, String> q) {
        Style style = styles.get(number(q, "styleDetailId"));
        if (style == null || style.carId != number(q, "carId")) return fail("该车款不存在", null);
        if (style.status == 1) return fail("该车款已下架", null);
        List<Object> colours = new ArrayList<>();
        for (String[] colour : style.colours) colours.add(map("colourName", colour[0], "aryValue", colour[1]));
        return ok("", map("buyCarImgUrl", img(styleImage(style)), "cllist", colours));
    }

    private Reply sumbitOrder(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        Style style = styles.get(number(q, "styleDetailId"));
        if (user == null) return fail("请先登录", null);
        if (style == null || style.carId != number(q, "carId")) return fail("该车款不存在", null);
        if (style.status == 1) return fail("该车款已下架", null);
        boolean colourKnown = false;
        for (String[] colour : style.colours) colourKnown |= colour[0].equals(text(q, "colour"));
        if (!colourKnown) return fail("请选择颜色", null);
        Order order = new Order();
        order.id = nextId++;
        order.orderNumber = "YF" + LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", order.id);
        order.carId = style.carId;
        order.styleDetailId = style.id;
        order.brandName = text(q, "brandName");
        order.carName = text(q, "carName");
        order.orderCarDetail = text(q, "orderCarDetail");
        order.orderCarColour = text(q, "colour");
        order.imgUrl = text(q, "imgUrl");
        order.buyCity = text(q, "city");
        order.licenceCity = text(q, "licenceCity");
        order.guidePrice = style.guidePrice;
        order.orderMoney = style.orderMoney;
        order.buyWay = number(q, "buyWay");
        order.mobile = user.mobile;
        order.orderTime = now();
        order.orderValidity = LocalDateTime.now().plusDays(7).format(TIME);
        order.status = 1;
        order.repertory = style.repertory;
        order.additionCondition = style.additionCondition;
        order.supplementExplain = style.supplementExplain;
        order.note = text(q, "note");
        String[] words = order.orderCarDetail.split(" ", 3);
        order.payBrandName = words.length > 1 ? words[0] + " " + words[1] : order.orderCarDetail;
        order.payStyleDetail = words.length > 2 ? words[2] : "";
        orders.add(0, order);
        return ok("下单成功", map("id", order.id, "orderNumber", order.orderNumber, "orderMoney", order.orderMoney));
    }

    private Order order(Map<String, String> q) {
        int id = number(q, "orderId");
        for (Order order : orders) if (order.id == id && order.mobile.equals(text(q, "mobile"))) return order;
        return null;
    }

    private List<Offer> offers(int styleDetailId, String city) {
        List<Offer> offers = new ArrayList<>();
        for (Dealer dealer : catalog.dealers) {
            for (Quote quote : dealer.quotes) {
                if (quote.styleDetailId == styleDetailId && dealer.city.equals(city)) offers.add(new Offer(dealer, quote));
            }
        }
        offers.sort(Comparator.comparingDouble(offer -> offer.quote.price));
        return offers;
    }

    private Reply payOrder(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        if (order.status != 1) return fail("该订单不是待支付状态", null);
        if (!paymentCheck.test(Collections.unmodifiableMap(q))) return fail("支付失败", null);
        order.payTime = now();
        order.payWay = number(q, "payWay");
        List<Offer> offers = offers(order.styleDetailId, order.buyCity);
        if (offers.isEmpty()) {
            order.status = 4;
            order.isRefund = 1;
        } else {
            order.status = 3;
            order.matchStatus = 1;
            order.merchantId = offers.get(0).dealer.id;
        }
        JsonObject data = gson.toJsonTree(order).getAsJsonObject();
        data.remove("completeTime");
        data.remove("successImg");
        data.remove("isRefund");
        return ok("支付成功", data);
    }

    private Reply cancelOrder(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        if (order.status != 1) return fail("该订单不能取消", null);
        order.status = 2;
        order.cancelOrderTime = now();
        return ok("订单已取消", order);
    }

    private Reply myOrder(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        String mobile = text(q, "userMobile");
        if (!users.containsKey(mobile)) return fail("请先登录", map("orderList", list));
        boolean completed = number(q, "completeStatus") == 1;
        for (Order order : orders) {
            if (order.mobile.equals(mobile) && COMPLETED.contains(order.status) == completed) list.add(order);
        }
        return ok("", map("orderList", list));
    }

    private Reply deleteOrderDetail(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        if (order.status != 2 && order.status != 8) return fail("该订单不能删除", null);
        orders.remove(order);
        return ok("删除成功", null);
    }

    private Reply continueWait(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        if (order.status != 4 || order.isRefund == 0) return fail("当前订单不能继续等待", null);
        order.isRefund = 0;
        return ok("已为您继续配车", null);
    }

    private Reply orderRefund(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        if (text(q, "refundReason").isEmpty()) return fail("请输入退款原因", null);
        if (order.status != 4 || order.isRefund == 0) return fail("当前订单不能退款", null);
        order.status = 5;
        order.refundReason = text(q, "refundReason");
        return ok("退款申请已提交", null);
    }

    private Reply payAndCarMentioned(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", map());
        if (order.status != 3) {
            return fail("当前订单不能提车", map("payBrandName", order.payBrandName, "payStyleDetail", order.payStyleDetail, "imgUrl", order.successImg));
        }
        if (number(q, "merchantId") != 0) order.merchantId = number(q, "merchantId");
        order.status = 7;
        order.completeTime = now();
        order.successImg = order.imgUrl;
        return ok("提车成功", map("payBrandName", order.payBrandName, "payStyleDetail", order.payStyleDetail, "imgUrl", order.successImg));
    }

    private Reply getMerchantLowPrice(Map<String, String> q) {
        Order order = order(q);
        if (order == null) return fail("订单不存在", null);
        List<Object> list = new ArrayList<>();
        for (Offer offer : offers(order.styleDetailId, order.buyCity)) {
            list.add(map("id", offer.quote.id, "merchantId", offer.dealer.id, "merchantName", offer.dealer.merchantName,
                    "merchantAddress", offer.dealer.merchantAddress, "isTrain", offer.dealer.isTrain,
                    "additionCondition", offer.quote.additionCondition, "note", offer.quote.note, "quoteCarId", order.styleDetailId,
                    "quoteCarMoney", String.format("%.2f万", offer.quote.price),
                    "spareMoney", String.format("%.2f万", order.guidePrice - offer.quote.price)));
        }
        return ok("", map("imgUrl", order.imgUrl, "styleDetail", order.orderCarDetail, "guidePrice", order.guidePrice,
                "orderValidity", order.orderValidity, "mlist", list));
    }

    // ---- violation look-up and weather ----

    private Map<String, Object> weather(String cityName) {
        for (City city : catalog.cities) {
            if (city.cityName.equals(cityName)) {
                return map("temperature", city.temperature, "weather", city.weather, "dayPictureUrl", img(city.icon));
            }
        }
        return null;
    }

    private Reply checkViolation1(Map<String, String> q) {
        Map<String, Object> weather = weather(text(q, "city"));
        if (weather == null) return fail("暂无该城市的天气信息", null);
        Map<String, Object> data = map("wResult", weather);
        if (q.containsKey("mobile")) {
            User user = users.get(text(q, "mobile"));
            List<Object> list = new ArrayList<>();
            if (user != null) for (Vehicle vehicle : user.vehicles) list.add(vehicleRow(vehicle));
            data.put("list", list);
        }
        return ok("", data);
    }

    private Reply getInterfaceJson(Map<String, String> q) {
        Map<String, Object> weather = weather(text(q, "city"));
        if (weather == null) return fail("暂无该城市的天气信息", null);
        return ok("", map("wResult", weather));
    }

    private Reply addCheckViolation(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        String hphm = text(q, "hphm");
        if (user == null) return fail("请先登录", null);
        if (hphm.isEmpty()) return fail("请输入正确的车牌号", null);
        for (Vehicle vehicle : user.vehicles) if (vehicle.hphm.equals(hphm)) return fail("该车辆已添加", null);
        Vehicle vehicle = new Vehicle();
        vehicle.id = nextId++;
        vehicle.province = text(q, "province");
        vehicle.cityName = text(q, "city");
        vehicle.hphm = hphm;
        vehicle.engineNumber = text(q, "engineno");
        vehicle.frameNumber = text(q, "classno");
        List<Violation> records = catalog.violations.get(hphm);
        if (records != null) vehicle.lists.addAll(records);
        user.vehicles.add(vehicle);
        List<Object> data = new ArrayList<>();
        data.add(vehicleRow(vehicle));
        return ok("添加成功", data);
    }

    private Reply delViolation(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        int id = number(q, "id");
        if (user == null) return fail("请先登录", null);
        for (Vehicle vehicle : user.vehicles) {
            if (vehicle.id == id) {
                user.vehicles.remove(vehicle);
                return ok("删除成功", null);
            }
        }
        return fail("该车辆不存在", null);
    }

    private Map<String, Object> vehicleRow(Vehicle vehicle) {
        int fen = 0, money = 0, unhandled = 0;
        for (Violation record : vehicle.lists) {
            fen += Integer.parseInt(record.fen);
            money += Integer.parseInt(record.money);
            if ("0".equals(record.handled)) unhandled++;
        }
        return map("id", vehicle.id, "province", vehicle.province, "cityName", vehicle.cityName, "hphm", vehicle.hphm,
                "engineNumber", vehicle.engineNumber, "frameNumber", vehicle.frameNumber, "sumFen", String.valueOf(fen),
                "sumHandled", String.valueOf(unhandled), "sumMoney", String.valueOf(money), "lists", vehicle.lists);
    }

    // ---- messages ----

    private Reply userMsgCount(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        if (user == null) return fail("请先登录", 0);
        int unread = 0;
        for (Message message : user.messages) if (message.status == 0) unread++;
        return ok("", unread);
    }

    private Reply userMsgList(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        List<Object> list = new ArrayList<>();
        if (user == null) return fail("请先登录", list);
        for (Message message : user.messages) {
            list.add(map("id", message.id, "status", message.status, "msgTitle", message.msgTitle, "msgSendTime", message.msgSendTime));
        }
        return ok("", list);
    }

    private Reply userMsgDetailById(Map<String, String> q) {
        User user = users.get(text(q, "mobile"));
        int id = number(q, "id");
        if (user != null) {
            for (Message message : user.messages) {
                if (message.id == id) {
                    message.status = 1;
                    return ok("", map("id", message.id, "msgTitle", message.msgTitle,
                            "msgSendTime", message.msgSendTime, "msgContent", message.msgContent));
                }
            }
        }
        return fail("该消息不存在", null);
    }

    // ---- helpers ----

    private List<Style> stylesOf(Car car) {
        List<Style> list = new ArrayList<>();
        for (Style style : styles.values()) if (style.carId == car.id) list.add(style);
        list.sort(Comparator.comparingInt((Style style) -> style.status)
                .thenComparing(style -> style.styleYear, Comparator.reverseOrder()).thenComparingInt(style -> style.id));
        return list;
    }

    private double lowGuide(Car car) {
        double low = Double.MAX_VALUE;
        for (Style style : stylesOf(car)) low = Math.min(low, style.guidePrice);
        return low;
    }

    private double hightGuide(Car car) {
        double high = 0;
        for (Style style : stylesOf(car)) high = Math.max(high, style.guidePrice);
        return high;
    }

    private int buyCount(Car car) {
        int count = car.buyCount;
        for (Order order : orders) if (order.carId == car.id) count++;
        return count;
    }

    private String ffName(Car car) {
        return brands.get(car.brandId).carBrandName;
    }

    private String styleImage(Style style) {
        return style.img != null ? style.img : cars.get(style.carId).img;
    }

    private String orderCarDetail(Style style) {
        Car car = cars.get(style.carId);
        return style.styleYear + "款 " + ffName(car) + car.carName + " " + style.styleDetail;
    }

    private Map<String, Object> carRow(Car car) {
        return map("id", car.id, "brandName", car.brandName, "ffName", ffName(car), "carName", car.carName,
                "imgUrl", img(car.img), "lowGuide", lowGuide(car), "hightGuide", hightGuide(car));
    }

    private Map<String, Object> styleRow(Style style) {
        Car car = cars.get(style.carId);
        return map("styleDetailId", style.id, "styleId", style.styleId, "styleName", style.styleName,
                "styleYear", style.styleYear, "styleDetail", style.styleDetail, "engine", style.engine,
                "carName", car.carName, "ffName", ffName(car), "guidePrice", style.guidePrice,
                "aparePrice", style.aparePrice, "orderMoney", style.orderMoney, "repertory", style.repertory,
                "salesArea", style.salesArea, "status", style.status, "carDetailsImgurl", img(styleImage(style)),
                "additionCondition", style.additionCondition, "supplementExplain", style.supplementExplain);
    }

    private String img(String name) {
        return "http://127.0.0.1:" + port() + IMG + name + ".png";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String text(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null ? "" : value.trim();
    }

    private static int number(Map<String, String> q, String key) {
        String value = text(q, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    private static Reply fail(String msg, Object data) {
        return new Reply(0, msg, data);
    }

    // ---- data ----

    private static class Reply {
        final int is;
        final String msg;
        final Object data;
        String cookie;

        Reply(int is, String msg, Object data) {
            this.is = is;
            this.msg = msg;
            this.data = data;
        }
    }

    private static class Catalog {
        List<Brand> brands;
        List<Car> cars;
        List<Style> styles;
        List<Dealer> dealers;
        Map<String, String[][]> params;
        List<City> cities;
        List<Integer> hotSearch;
        Map<String, List<Violation>> violations;
        JsonObject update;
        JsonObject share;
        List<Message> messages;
    }

    private static class Brand {
        int id;
        String carBrandName, initial, img;
        boolean hot;
        List<String> produce;
    }

    private static class Car {
        int id, brandId, buyCount;
        String brandName, carName, img;
        Map<String, Integer> condition;
        List<String> features;
        List<List<String>> images;
        List<Integer> guessLove;
        Map<String, String> para = new HashMap<>();
    }

    private static class Style {
        int id, carId, styleId, status;
        String styleName, styleYear, styleDetail, engine, orderMoney, repertory, salesArea, additionCondition,
                supplementExplain, img;
        double guidePrice, aparePrice;
        String[][] colours;
        Map<String, String> para = new HashMap<>();
    }

    private static class Dealer {
        int id, brandId;
        String city, merchantName, merchantAddress, isTrain;
        List<Quote> quotes;
    }

    private static class Quote {
        int id, styleDetailId;
        double price;
        String additionCondition, note;
    }

    private static class Offer {
        final Dealer dealer;
        final Quote quote;

        Offer(Dealer dealer, Quote quote) {
            this.dealer = dealer;
            this.quote = quote;
        }
    }

    private static class City {
        int id;
        String cityName, temperature, weather, icon;
    }

    private static class Violation {
        String date, area, act, fen, money, handled;
    }

    private static class Message {
        int id, status;
        String msgTitle, msgContent, msgSendTime;
    }

    private static class User {
        String mobile, userName, password;
        Set<Integer> favourites = new LinkedHashSet<>();
        List<Vehicle> vehicles = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    private static class Vehicle {
        int id;
        String province, cityName, hphm, engineNumber, frameNumber;
        List<Violation> lists = new ArrayList<>();
    }

    private static class Order {
        int id, carId, styleDetailId, buyWay, payWay, status, matchStatus, isRefund;
        String orderNumber, brandName, carName, orderCarDetail, orderCarColour, imgUrl, buyCity, licenceCity, orderMoney,
                mobile, orderTime, payTime, cancelOrderTime, completeTime, orderValidity, payStyleDetail, payBrandName,
                repertory, additionCondition, supplementExplain, successImg, note;
        double guidePrice;
        transient String refundReason;
        transient int merchantId;
    }
}
