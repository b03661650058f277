/*
 * The data and the commands of the backend stand-in (see BackendServer). Records are kept by kind
 * (deal, post, comment, user, guide, subscription, message, coupon, ...), each with an "id" (and
 * "<kind>Id"), its owner's "userId" and a "time". A command "base/verb" works on the kind that its
 * base names: lists filter by the request's fields (a keyword, "since" and "end" times), sort as
 * "orderBy"/"sort"/"sortType" asks and page by page/pageNum and pageSize/size; other reads go by the noun
 * their name gives (get<noun>, <noun>list, <noun>count; a singular noun reads the newest matching
 * record); details, updates and deletes find the record by id; likes,
 * favorites, follows and buy records are relations of the signed-in user, counted into the
 * records that lists and details return; a comment added under a record lists under it; push rules
 * (deal/subscription) pick the deals of the user's alerts. Users register with a password; a plain
 * stand-in for the sign-in, login signs a registered user in by email or phone without reading the
 * password (the app encrypts it with the real server's key, which only that server opens); the
 * token that login hands out signs the later requests (the request head's "token").
 * An unknown id or a missing field answers result code -1 with tips; a command that needs a user
 * answers 1004 without one; login answers 1005 for an unknown user and 1007 for an unbound
 * third-party account; payment and SMS codes are refused. The Retrofit interfaces' REST paths
 * (rest) work on the same records.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_NOT_LOGIN = 1004;
    public static final int CODE_USER_NONEXIST = 1005;
    public static final int CODE_THIRD_PARTY_NOT_BOUND = 1007;
    /** A slider captcha that missed its gap (the app lets the user slide again). */
    public static final int CODE_CAPTCHA_MISSED = 47;

    /** Request fields that steer a list rather than filter it. */
    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList(
            "page", "pageNum", "pageSize", "size", "end", "since", "sort", "orderBy", "sortType", "isTop",
            "ref", "commentDispType", "expired", "lat", "lon", "hasLocal", "includeNewTag", "increased",
            "platform", "isHot", "keyword", "resData", "id", "userId", "status",
            "showExpired", "publishedTime", "listType", "needValid",
            "searchType", "expiredClick", "relatedTagCount", "searchTime"));
    static { CONTROL.add("dm_type"); CONTROL.add("time"); } // the platform tag the lists send; a feed's paging cursor
    static { CONTROL.add("userDefined"); } // the modules a single-product tag page asks for
    static { // other paging, sorting and flag fields: how a list is asked for, not what it holds
        CONTROL.addAll(Arrays.asList("pageNo", "pageIndex", "limit", "offset", "lastTime", "pageLastTime", "start",
                "sortBy", "orderType", "order", "collectionType", "clientType", "from", "fromPage", "lang", "language",
                "requestSource", "sceneId", "scene", "tabType", "pageArea", "subPageArea", "isAllTab", "hasResInfo"));
    }
    /** Kinds whose lists show only the signed-in user's own records. */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList(
            "coupon", "message", "subscription", "cart", "card", "order", "address"));
    /** Kinds that a device may add to without a user (push registrations, reports, logs). */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("push", "event", "client", "log"));

    /** The tips that the app shows, in Chinese, the app's default language. */
    private static final Map<String, String> CHINESE = Map.ofEntries(Map.entry("not logged in", "请先登录"),
            Map.entry("no such user", "用户不存在"), Map.entry("user exists", "该用户已注册"), Map.entry("wrong password", "密码错误"),
            Map.entry("missing email or password", "请输入邮箱和密码"), Map.entry("account not bound", "该账号尚未绑定"),
            Map.entry("cards are not kept here", "暂不支持保存银行卡"),
            Map.entry("payment is not available here", "暂不支持支付"), Map.entry("no goods to order", "没有可下单的商品"),
            Map.entry("goods not in the cart", "购物车中没有该商品"), Map.entry("not the owner", "无权操作"),
            Map.entry("no invite link", "暂无邀请链接"), Map.entry("wrong sms code", "验证码错误"),
            Map.entry("slider missed its gap", "拼图未对准缺口，请重试"),
            Map.entry("nothing in this city", "该城市暂无内容"));
    /** A business album's groups by key (SortInfo), in Chinese. */
    private static final Map<String, String> ALBUM_GROUPS = Map.of("all", "全部", "dish", "菜品", "menu", "菜单",
            "environment", "环境", "post", "动态", "video", "视频", "subject", "主题", "effect", "效果");
    /** The photo type (MediaBean.type, as the preview and DishShareRenderer read it) of an album group; the other groups' photos are "local_business_other". */
    private static final Map<String, String> ALBUM_TYPES = Map.of("dish", "local_business_dish_image", "menu", "local_business_dish_menu",
            "post", "local_business_post");
    /** Whether the request asked in English: a protocol request's clientInfo.softLanguage "01" (ClientInfo); else Chinese. */
    private boolean english;

    private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
    private final List<JSONObject> relations = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private long seq;

    /** A command's outcome: result code, tips and responseData. */
    static final class Reply {
        final int code;
        final String tips;
        final JSONObject data;

        /** An answer that is a list itself rather than an object (the topics' names). */
        JSONArray items;

        Reply(int code, String tips, JSONObject data) {
            this.code = code;
            this.tips = tips;
            this.data = data;
        }
    }

    private static Reply ok(JSONObject data) {
        return new Reply(CODE_SUCCESS, "", data);
    }

    private static Reply fail(int code, String tips) {
        return new Reply(code, tips, null);
    }

    /** What a "<kind> <id> not found" tip names, in Chinese (else 内容). */
    private static final Map<String, String> NOT_FOUND = Map.of("business", "商家", "dish", "菜品", "deal", "折扣");
    /** A content type's Chinese name (a search filter's nameCn), as the app's tabs and rows name posts and guides. */
    private static final Map<String, String> CONTENT_TYPES = Map.of("post", "晒货", "guide", "文章");

    /** Tips in the language the app asked in. */
    private String said(String tips) {
        if (!english && tips.matches("\\S+ \\S+ not found")) {
            return NOT_FOUND.getOrDefault(tips.substring(0, tips.indexOf(' ')), "内容") + "不存在";
        }
        return english ? tips : CHINESE.getOrDefault(tips, tips);
    }

    // ----------------------------------------------------------------------------------- seeding

    /** Stores a record of a kind (named in any case) as given (an id is assigned when it has none) and returns its id. */
    public synchronized String seed(String kind, Map<String, ?> fields) {
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        r.putAll(fields);
        return store(kind.toLowerCase(Locale.ROOT), r, r.getString("userId")).getString("id");
    }

    /** Registers a user who can log in with the email or name and the password; returns the id. */
    public synchronized String addUser(String name, String email, String password) {
        if (findUser(email) != null || findUser(name) != null) {
            throw new IllegalArgumentException("user exists: " + email);
        }
        JSONObject u = new JSONObject(new LinkedHashMap<>());
        u.put("name", name);
        u.put("email", email);
        u.put("password", password);
        return store("user", u, null).getString("id");
    }

    /** A seed document: {"user": [{name, email, password}], "deal": [{...}], ...}. */
    public synchronized void load(String json) {
        JSONObject doc = JSON.parseObject(json);
        for (String kind : doc.keySet()) {
            for (Object o : doc.getJSONArray(kind)) {
                JSONObject r = (JSONObject) o;
                if ("user".equals(kind)) { // a user who logs in, with the rest of its record (a phoneNumber)
                    r.forEach(find("user", addUser(r.getString("name"), r.getString("email"), r.getString("password")))::putIfAbsent);
                } else {
                    seed(kind, r);
                }
            }
        }
    }

    /** The records of a kind as stored (for tests). */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(all(kind));
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------------------------- protocol

    /** Answers one protocol request; files are the form's uploaded parts. */
    public synchronized JSONObject answer(JSONObject request, Map<String, byte[]> uploads, String base) {
        String command = request.getString("command");
        JSONObject info = request.getJSONObject("commandInfo");
        if (info == null) {
            info = new JSONObject();
        }
        String user = tokens.get(request.getString("token"));
        JSONObject client = request.getJSONObject("clientInfo");
        english = client != null && "01".equals(client.getString("softLanguage"));
        JSONObject mobile = request.getJSONObject("mobileInfo");
        for (String at : new String[] {"lat", "lon"}) { // the device's place, which the app adds to mobileInfo
            if (mobile != null && mobile.get(at) != null) {
                info.putIfAbsent(at, mobile.get(at));
            }
        }
        Reply reply;
        if (command == null || command.isEmpty()) {
            reply = fail(CODE_FAILED, "missing command");
        } else {
            reply = run(command, info, user, uploads, base);
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("protocolType", "response");
        out.put("protocol", request.getString("protocol"));
        out.put("command", command);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("code", reply.code);
        result.put("tips", said(reply.tips));
        out.put("result", result);
        JSONObject service = new JSONObject(new LinkedHashMap<>());
        JSONObject sent = request.getJSONObject("serviceInfo");
        String clientId = sent == null ? null : sent.getString("clientId");
        service.put("clientId", clientId == null || clientId.isEmpty() || "0".equals(clientId)
                ? "c" + (++seq) : clientId);
        service.put("activeTime", String.valueOf(now()));
        service.put("resourceUpdateTime", sent == null ? "" : String.valueOf(sent.get("resourceUpdateTime")));
        service.put("clientIp", "127.0.0.1");
        out.put("serviceInfo", service);
        if (reply.items != null) {
            out.put("responseData", reply.items);
        } else if (reply.data != null) {
            JSONObject data = new JSONObject(new LinkedHashMap<>(reply.data));
            if (reply.code == CODE_SUCCESS) {
                data.putIfAbsent("success", true); // the answers that check responseData.success
            }
            out.put("responseData", data);
        }
        return out;
    }

    Reply run(String command, JSONObject in, String user, Map<String, byte[]> uploads, String base) {
        String lower = command.toLowerCase(Locale.ROOT);
        switch (lower) {
            case "user/register":
                return register(in.getJSONObject("userInfo") != null ? in.getJSONObject("userInfo") : in);
            case "user/login":
                return login(in);
            case "user/logout":
                tokens.values().removeIf(u -> u.equals(user));
                return ok(new JSONObject());
            case "user/info":
                return user == null ? fail(CODE_NOT_LOGIN, "not logged in") : userReply(user, user);
            case "user/profile":
                return profile(in, user);
            case "user/update":
                return updateUser(in, user, base);
            case "user/bind":
            case "user/unbind":
            case "user/sendactivemail":
            case "user/cancel":
                return account(lower.substring(5), in, user);
            case "user/forgetpassword":
                return findUser(in.getString("email")) == null ? fail(CODE_USER_NONEXIST, "no such user")
                        : ok(new JSONObject());
            case "user/follow":
                return relate(user, "follow", "user", in.getString("id"), true);
            case "user/unfollow":
                return relate(user, "follow", "user", in.getString("id"), false);
            case "user/followlist":
                return listOf("users", related(owner(in, user), "follow", "user", false), in, user);
            case "user/fanlist":
                return listOf("users", related(owner(in, user), "follow", "user", true), in, user);
            case "shoppingguide/personallist": { // the user's own articles, which the app reads under "list"
                return listAlsoUnder("list", "guide", in, user, true);
            }
            case "user/favoritelist":
                return listOf("deals", related(owner(in, user), "favorite", "deal", false), in, user);
            case "user/buyrecord":
                return listOf("deals", related(owner(in, user), "buy", "deal", false), in, user);
            case "deal/subscription/myalerts":
                return user == null ? fail(CODE_NOT_LOGIN, "not logged in") : listOf("deals", alerts(user), in, user);
            case "deal/subscription/getunread": { // BeanDealUnReadCount also reads newFollowed: a followed user posted since then
                Reply unread = unread(in, user);
                if (unread.code == CODE_SUCCESS) {
                    unread.data.put("newFollowed", followedPosted(user, number(in.get("since"))));
                }
                return unread;
            }
            case "deal/subscription/delalert":
                return relate(user, "dismiss", "deal", in.getString("dealId"), true);
            case "deal/subscription/delallalert":
            case "deal/subscription/readallalerts":
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                for (JSONObject d : alerts(user)) {
                    relate(user, lower.endsWith("delallalert") ? "dismiss" : "read", "deal", d.getString("id"), true);
                }
                return ok(new JSONObject());
            case "deal/topics/gettopics": {
                // The topics that a post can name (@...): their names, newest first.
                Reply topics = list("topic", in, user, false);
                topics.items = new JSONArray();
                for (Object t : topics.data.getJSONArray("topics")) {
                    JSONObject topic = (JSONObject) t;
                    topics.items.add(topic.containsKey("name") ? topic.getString("name") : topic.getString("title"));
                }
                return topics;
            }
            case "local/index": {
                // The local deals of a city (deals with its cityId), in the order that sortBy names
                // (add_time: the newest first).
                String sortBy = in.getString("sortBy");
                in.remove("sortBy");
                in.put("orderBy", empty(sortBy) || "add_time".equals(sortBy) ? "time" : sortBy);
                return list("deal", in, user, false);
            }
            case "local/citylist": {
                // The local pages' cities ("city" records) by status: the opened ones and the upcoming ones.
                JSONObject cities = new JSONObject(new LinkedHashMap<>());
                JSONArray opened = new JSONArray();
                JSONArray upcoming = new JSONArray();
                for (JSONObject c : all("city")) {
                    ("opened".equals(c.getString("status")) ? opened : upcoming).add(shown("city", c, user));
                }
                cities.put("openedCities", opened);
                cities.put("upcomingCities", upcoming);
                // The city the device is in: the city record nearest its place (lat, lon), if any has one.
                Double lat = in.getDouble("lat");
                Double lon = in.getDouble("lon");
                JSONObject nearest = null;
                for (JSONObject c : all("city")) {
                    if (lat != null && lon != null && c.get("lat") != null && c.get("lon") != null && (nearest == null
                            || distance(c, lat, lon) < distance(nearest, lat, lon))) {
                        nearest = c;
                    }
                }
                cities.put("currentCity", nearest == null ? null : shown("city", nearest, user));
                return ok(cities);
            }
            case "local/newlist": {
                // A page of a city's local list ("local" records) as {objects, hasNext}; its type names
                // the list (home_nearby, home_new: every item), not the records' type, though the
                // activity and guide lists hold the items of their kind.
                Object list = in.remove("type");
                if ("home_activity".equals(list) || "home_guide".equals(list)) {
                    in.put("type", "home_guide".equals(list) ? "local_guide" : "[local_activity,local_event]");
                }
                return listAlsoUnder("objects", "local", in, user, false);
            }
            case "voucher/info": {
                // A business's vouchers ("voucher" records, {voucher, voucherDesc} under its businessId)
                // with the business, as {data: {business, vouchers}}.
                JSONObject q = new JSONObject();
                q.put("businessId", in.getString("businessId"));
                q.put("pageSize", 100);
                JSONObject vouchers = new JSONObject(new LinkedHashMap<>());
                JSONObject business = find("business", in.getString("businessId"));
                vouchers.put("business", business == null ? null : shown("business", business, user));
                vouchers.put("vouchers", list("voucher", q, user, false).data.get("vouchers"));
                JSONObject body = new JSONObject(new LinkedHashMap<>());
                body.put("data", vouchers);
                return ok(body);
            }
            case "businessdish/list": {
                // A business's dishes, a page of them as {success, data: {dishList, total, hasNext}}.
                Reply dishes = list("dish", in, user, false);
                JSONObject page = new JSONObject(new LinkedHashMap<>());
                JSONArray dishList = new JSONArray();
                for (Object d : dishes.data.getJSONArray("dishes")) {
                    dishList.add(dishShown(find("dish", ((JSONObject) d).getString("id")), new JSONObject(), user));
                }
                page.put("dishList", dishList);
                page.put("total", dishes.data.get("total"));
                page.put("hasNext", dishes.data.get("hasNext"));
                JSONObject body = new JSONObject(new LinkedHashMap<>());
                body.put("success", true);
                body.put("data", page);
                return ok(body);
            }
            case "deal/click/getclickrankindex": {
                // The ranking home: the ranked categories ("rank" records, each with its deals) as a list.
                in.remove("time"); // the ranking's window in hours, not a record's time
                Reply ranks = list("rank", in, user, false);
                ranks.items = ranks.data.getJSONArray("ranks");
                for (Object rank : ranks.items) { // each category's deals, the most liked first (RankHomeItem.deals)
                    ((JSONObject) rank).putIfAbsent("deals", ranked(firstNonEmpty((JSONObject) rank, "categoryPath", "categoryId"), 1, 3, user));
                }
                return ranks;
            }
            case "bbs/hot": {
                // The forum hub (BeanBBSHot): the "forum" records of the asked fids, the threads
                // ("bbs" records) and the "banner"s.
                List<String> fids = Arrays.asList(String.valueOf(in.getString("fids")).split(","));
                JSONArray forums = new JSONArray();
                for (JSONObject f : all("forum")) {
                    if (fids.contains(f.getString("fid"))) {
                        forums.add(f);
                    }
                }
                JSONObject hub = new JSONObject(new LinkedHashMap<>());
                hub.put("forums", forums);
                hub.put("hotThreads", new JSONArray(new ArrayList<>(all("bbs"))));
                hub.put("banners", new JSONArray(new ArrayList<>(all("banner"))));
                return ok(hub);
            }
            case "bbs/list": {
                // A forum's threads (BeanBBSList): a page of the "bbs" records under "list"; orderType
                // orders them, typeId (empty: all) is the market category.
                in.remove("orderType");
                return listAlsoUnder("list", "bbs", in, user, false);
            }
            case "disclosure/list": {
                // The disclosure lists (DisclosureListResponse): a page of the disclosures under "data".
                return listAlsoUnder("data", "disclosure", anyGradeOrCategory(in), user, false);
            }
            case "store/info": {
                // The store of a product link (StoreInfoResponse): the store whose own url has the link's host.
                if (in.get("url") == null) {
                    break;
                }
                String host = hostOf(in.getString("url"));
                for (JSONObject st : all("store")) {
                    if (host != null && host.equals(hostOf(st.getString("url")))) {
                        return ok(new JSONObject(Collections.singletonMap("store", shown("store", st, user))));
                    }
                }
                return fail(CODE_FAILED, "no store for " + in.getString("url"));
            }
            case "deal/version/update":
                // The newest version that was given; none means no update.
                return lookup("version", "getversion", new JSONObject(), user);
            case "deal/deal/delbuyrecord":
                for (String id : String.valueOf(in.getOrDefault("dealIds", "")).split(",")) {
                    relate(user, "buy", "deal", id.trim(), false);
                }
                return user == null ? fail(CODE_NOT_LOGIN, "not logged in") : ok(new JSONObject());
            case "deal/ranklist": {
                // A category's deal ranking (DealListResponse): its deals, the most liked first, under
                // "deals"; "New" ranks every deal; time is the ranking's window, not a record's time.
                if ("New".equals(in.getString("category"))) {
                    in.remove("category");
                }
                in.put("orderBy", "likeNum");
                return list("deal", in, user, false);
            }
            case "bf/home": {
                // The Black Friday home (BeanBFHome): the banners, the stores (bf/store/list's) and
                // the guide types (bf/guide/list's).
                JSONObject home = new JSONObject(new LinkedHashMap<>());
                home.put("banners", new JSONArray(new ArrayList<>(all("banner"))));
                home.put("featuredStores", run("bf/store/list", new JSONObject(), user, uploads, base).data.get("stores"));
                home.put("hotGuides", bfGuideTypes());
                return ok(home);
            }

            case "post/create": {
                // A post that the composer publishes (PostApi.createPost, its photos as the form's
                // files), kept as the lists and the detail read it back; a disclosure sent with it
                // (同时发布爆料: originalUrl, categoryId) is filed too, under the post's title.
                Reply made = run("post/add", in, user, uploads, base);
                if (made.code == CODE_SUCCESS && in.get("disclosure") instanceof JSONObject) {
                    run("disclosure/add", new JSONObject(in.getJSONObject("disclosure")).fluentPut("title", in.get("title")), user, uploads, base);
                }
                return made.code == CODE_SUCCESS ? published(made.data.getString("id"), user, base) : made;
            }
            case "tag/addlike":
            case "tag/dellike":
                // Following a topic (TopicTagDetailActivity): type "topic" names a topic record.
                if ("topic".equals(in.getString("type"))) {
                    return relate(user, "follow", "topic", in.getString("id"), lower.endsWith("addlike"));
                }
                break;
            case "brand/addlike":
            case "brand/dellike":
                // Following a brand on its page (TagdetailHeader): the id names its tag, whose isLike tag/info answers.
                if (find("brand", in.getString("id")) == null && find("tag", in.getString("id")) != null) {
                    return relate(user, "like", "tag", in.getString("id"), lower.endsWith("addlike"));
                }
                break;

            case "business/info": {
                // A business (by its id, or the business of the deal that dealId names) as
                // DealVenueResponse reads it: the record under "data".
                Object dealRef = in.remove("dealId");
                String dealId = dealRef == null ? null : String.valueOf(dealRef);
                if (empty(in.getString("businessId")) && !empty(dealId)) {
                    JSONObject deal = find("deal", dealId);
                    in.put("businessId", deal == null ? dealId : firstNonEmpty(deal, "businessId", "venueId"));
                }
                Reply business = detail("business", in, user);
                if (business.code == CODE_SUCCESS) {
                    // with its page's sections, where the record brings none: the newest three of its
                    // "guide", "case" and "report" records as guideList, caseList and reportList
                    // (ShoppingGuideList: data, total) and its newest "introduction" as bizIntroduction
                    JSONObject shown = business.data.getJSONObject("business");
                    JSONObject q = new JSONObject();
                    q.put("pageSize", 3);
                    for (String kind : new String[] {"guide", "case", "report", "introduction"}) {
                        List<JSONObject> found = new ArrayList<>();
                        for (JSONObject r : all(kind)) {
                            if (shown.getString("id").equals(r.getString("businessId"))) {
                                found.add(r);
                            }
                        }
                        JSONObject page = listOf("data", found, q, user).data;
                        if (!found.isEmpty()) {
                            shown.putIfAbsent("introduction".equals(kind) ? "bizIntroduction" : kind + "List",
                                    "introduction".equals(kind) ? page.getJSONArray("data").get(0) : page);
                        }
                    }
                    business.data.put("data", shown);
                }
                return business;
            }
            case "local/getsearchlist": {
                // The local search (LocalSearchResponse): a page of the "local" records of the city
                // that hold the keyword (in the item or the deal, business or guide it carries),
                // under "local", hasNext as text; type and channelType name the search, not the
                // records' fields.
                in.remove("type");
                in.remove("channelType");
                String keyword = String.valueOf(in.remove("keyword")).toLowerCase(Locale.ROOT);
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject r : all("local")) {
                    if (matches(r, in) && JSON.toJSONString(r).toLowerCase(Locale.ROOT).contains(keyword)) {
                        hits.add(r);
                    }
                }
                // and the city's businesses ("business" records) that hold it, each as a local item
                // {type: local_business, object, scheme: the business page}, as the home feed gives them
                for (JSONObject b : all("business")) {
                    if (matches(b, in) && JSON.toJSONString(b).toLowerCase(Locale.ROOT).contains(keyword)) {
                        JSONObject item = new JSONObject(new LinkedHashMap<>());
                        item.put("type", "local_business");
                        item.put("object", shown("business", b, user));
                        item.put("scheme", Collections.singletonMap("scheme", "belvonor://local/business/show?id=" + b.get("id")));
                        item.put("time", b.get("time"));
                        item.put("seq", b.get("seq"));
                        hits.add(item);
                    }
                }
                Reply found = listOf("local", hits, in, user);
                found.data.put("hasNext", String.valueOf(found.data.get("hasNext")));
                return found;
            }
            case "local/venuelist": {
                // The venues of a local deal (BeanDealVenueList): the "venue" records of the deal
                // that "id" names (their localId).
                JSONObject q = new JSONObject(new LinkedHashMap<>(in));
                q.put("localId", q.remove("id"));
                return list("venue", q, user, false);
            }
            case "businessdish/detail": {
                // A dish (by businessDishId) with its business, as {success, data: {dishInfo, businessInfo}}.
                in.put("dishId", in.getString("businessDishId"));
                Reply dish = detail("dish", in, user);
                if (dish.code != CODE_SUCCESS) {
                    return dish;
                }
                JSONObject pair = new JSONObject(new LinkedHashMap<>());
                pair.put("dishInfo", dishShown(find("dish", dish.data.getString("id")), new JSONObject(), user));
                JSONObject biz = find("business", dish.data.getString("businessId"));
                pair.put("businessInfo", biz == null ? null : shown("business", biz, user));
                return ok(successWith(pair));
            }
            case "mall/cartaddgoods": case "mall/cartupdategoods": {
                // Adds goods (a voucher's goods, by goodsId) to the user's cart ("cart" records) or
                // adds the cart's step (+1 or -1, CartAdapter.changeGoodsCount) to their quantity: {success, data: the cart item}.
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                JSONObject goods = goods(in.getString("goodsId"));
                if (goods == null) {
                    return fail(CODE_FAILED, "goods " + in.getString("goodsId") + " not found");
                }
                JSONObject item = cartItem(user, goods.getString("id"));
                if (item == null) {
                    item = new JSONObject(new LinkedHashMap<>());
                    item.put("goodsId", goods.getString("id"));
                    item.put("status", "selected");
                    store("cart", item, user);
                }
                Long step = number(in.get("quantity")); // the cart's step keeps its sign
                int quantity = lower.endsWith("addgoods") ? Math.max(1, firstInt(in, 1, "quantity")) : step == null ? 0 : step.intValue();
                item.put("quantity", Math.max(1, item.getIntValue("quantity") + quantity));
                return ok(successWith(cartGoods(item)));
            }
            case "mall/cartgetgoods": {
                // The user's cart as a CartSummary: its goods grouped by goods group under
                // normalGoods (the group titled with its business's name, as an order's is), the
                // selected ones summed, in each group and in all.
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                Map<String, JSONObject> groups = new LinkedHashMap<>();
                long total = 0;
                for (JSONObject item : all("cart")) {
                    JSONObject g = user.equals(item.getString("userId")) ? cartGoods(item) : null;
                    if (g == null) {
                        continue;
                    }
                    JSONObject group = groups.computeIfAbsent(g.getString("goodsGroupId"), k -> {
                        JSONObject n = new JSONObject(new LinkedHashMap<>());
                        JSONObject goodsGroup = new JSONObject();
                        goodsGroup.put("id", number(k));
                        JSONObject biz = find("business", g.getString("businessId"));
                        biz = biz != null ? biz : find("deal", g.getString("businessId"));
                        goodsGroup.put("title", biz != null ? firstNonEmpty(biz, "name", "fullName", "title") : g.getString("name"));
                        n.put("goodsGroup", goodsGroup);
                        n.put("goods", new JSONArray());
                        return n;
                    });
                    group.getJSONArray("goods").add(g);
                    long selected = "selected".equals(g.getString("status")) ? g.getLongValue("totalAmount") : 0;
                    group.put("totalAmount", group.getLongValue("totalAmount") + selected);
                    group.put("totalAmountDesc", money(group.getLongValue("totalAmount")));
                    total += selected;
                }
                JSONObject summary = new JSONObject(new LinkedHashMap<>());
                summary.put("normalGoods", new ArrayList<>(groups.values()));
                summary.put("expiredGoods", new JSONArray());
                summary.put("totalAmount", total);
                summary.put("totalAmountDesc", money(total));
                summary.put("goodsAmount", total);
                summary.put("goodsAmountDesc", money(total));
                summary.put("currency", "USD");
                return ok(successWith(summary));
            }
            case "mall/cartgetgoodsnum": {
                // How many goods the user's cart holds: {success, data: count}.
                int n = 0;
                for (JSONObject item : all("cart")) {
                    n += user != null && user.equals(item.getString("userId")) ? item.getIntValue("quantity") : 0;
                }
                return ok(successWith(n));
            }
            case "mall/cartdeletegoods": case "mall/cartselectgoods": case "mall/cartselectallgoods": {
                // Removes the goods that goodsIds names from the user's cart, or marks them (or all
                // of them) with the status given ("selected" or not): {success}.
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                List<String> ids = Arrays.asList(String.valueOf(in.getString("goodsIds")).split(","));
                boolean any = false;
                for (JSONObject item : new ArrayList<>(all("cart"))) {
                    if (user.equals(item.getString("userId")) && (lower.endsWith("allgoods") || ids.contains(item.getString("goodsId")))) {
                        any = true;
                        if (lower.endsWith("deletegoods")) {
                            all("cart").remove(item);
                        } else {
                            item.put("status", in.getString("status"));
                        }
                    }
                }
                return any ? ok(successWith(null)) : fail(CODE_FAILED, "goods not in the cart");
            }
            case "mall/cartpreorder": case "mall/preorder": {
                // The order summary of the goods chosen (cartpreorder: {list: [{goodsGroupId, goods:
                // [{id, quantity}]}]} as {cartOrder}; preorder: {goodsGroupId, goods} as {order, user}).
                // Nothing is stored: paying is refused.
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                JSONArray groups = in.getJSONArray("list");
                if (groups == null) {
                    groups = new JSONArray();
                    groups.add(in);
                }
                JSONArray orders = new JSONArray();
                long total = 0;
                for (Object o : groups) {
                    JSONObject order = preOrder((JSONObject) o, user);
                    if (order == null) {
                        return fail(CODE_FAILED, "no goods to order");
                    }
                    orders.add(order);
                    total += order.getLongValue("totalAmount");
                }
                if (orders.isEmpty()) {
                    return fail(CODE_FAILED, "no goods to order");
                }
                JSONObject data = new JSONObject(new LinkedHashMap<>());
                if (lower.endsWith("cartpreorder")) {
                    JSONObject summary = new JSONObject(new LinkedHashMap<>());
                    summary.put("list", orders);
                    summary.put("orderTotalAmount", total);
                    summary.put("orderTotalAmountDesc", money(total));
                    summary.put("orderGoodsAmount", total);
                    summary.put("orderGoodsAmountDesc", money(total));
                    summary.put("orderValueAmount", total);
                    summary.put("orderValueAmountDesc", money(total));
                    summary.put("orderFeesAmountDesc", money(0));
                    data.put("cartOrder", summary);
                } else {
                    data.put("order", orders.get(0));
                    data.put("user", side(user));
                }
                return ok(data);
            }
            case "mall/cartorder": case "mall/order":
                // Placing an order is paying for it: refused, as payment is.
                return fail(CODE_FAILED, "payment is not available here");
            case "mall/addcard": case "mall/updatecard": case "mall/getcard": case "mall/deletecard":
                // No card is kept here (nor its number), so none is read or deleted either.
                return fail(CODE_FAILED, "cards are not kept here");
            case "mall/paymethods":
                // The user's saved payment sources: none are kept here ({success, data: "[]"}).
                return user == null ? fail(CODE_NOT_LOGIN, "not logged in") : ok(successWith("[]"));

            case "search/index": {
                // The search home: the lists of search(), with the hot search words ("keyword"
                // records, {name, hot}) as recommendKey and as keywords ({keyword}).
                Reply index = search(in, user);
                JSONObject words = new JSONObject();
                words.put("pageSize", in.get("pageSize"));
                List<?> hot = list("keyword", words, user, false).data.getJSONArray("keywords");
                JSONArray keywords = new JSONArray();
                JSONArray names = new JSONArray(); // the guide search's hot words (subjectKeywords), as text
                for (Object w : hot) {
                    keywords.add(Collections.singletonMap("keyword", ((JSONObject) w).getString("name")));
                    names.add(((JSONObject) w).getString("name"));
                }
                index.data.put("recommendKey", hot);
                index.data.put("keywords", keywords);
                index.data.put("subjectKeywords", names);
                return index;
            }

            case "shoppingguide/category":
                // The guide pager's channels (BeanShoppingGuideCategory): the "guidecategory" records under items, in the order given.
                in.put("orderBy", "time asc");
                return listAlsoUnder("items", "guidecategory", in, user, false);

            case "singleproductarea/favoritelist": // the user's favourite single products, under "data" (ProductListResult)
                return listAlsoUnder("data", related(owner(in, user), "favorite", "sp", false), "sp", in, user);
            case "singleproductarea/getcategories": { // the single products' categories (CategoryCache): the "category" records named by name, not the home's channels (category_id, name_ch)
                Reply r = list("category", new JSONObject(), user, false);
                r.data.getJSONArray("categories").removeIf(c -> empty(((JSONObject) c).getString("name")));
                return r;
            }
            case "disclosure/categories": // the categories a disclosure can take, under "data"
                return listAlsoUnder("data", "category", new JSONObject(), user, false);
            case "local/allcity": // every city ("city" records), under "allCities"
                return listAlsoUnder("allCities", "city", new JSONObject(), user, false);
            case "deal/subscription/storelist": // the stores a push rule can name (BeanStoreList), under "storeList"
                return listAlsoUnder("storeList", "store", in, user, false);
            case "disclosure/index": // the disclosures' home: the newest, the five most liked, the banners, the ranking and reward rule
                return disclosureIndex(user);

            case "article/submit": { // an old-version guide (ArticleApi's Draft), read back under article
                // The guide it names by id is updated (else one is made); its page (content) is made again
                // from its blocks, which are what the old editor edits.
                StringBuilder page = new StringBuilder();
                for (Object o : in.getJSONArray("items") == null ? new JSONArray() : in.getJSONArray("items")) {
                    JSONObject b = (JSONObject) o;
                    String text = String.valueOf(b.getOrDefault("content", "")).replace("&", "&amp;").replace("<", "&lt;");
                    page.append("img".equals(b.getString("type")) ? "<p><img src=\"" + firstNonEmpty(b, "url", "src") + "\"></p>"
                            : "title".equals(b.getString("type")) ? "<h3>" + text + "</h3>" : "<p>" + text + "</p>");
                }
                in.put("content", in.get("items") == null ? in.get("content") : page.toString());
                Reply article = run("guide/submit", in, user, uploads, base);
                if (article.code == CODE_SUCCESS) {
                    article.data.put("article", article.data.remove("guide"));
                }
                return article;
            }
            case "shoppingguide/detail": case "shoppingguide/edit": case "shoppingguide/save": {
                // BeanArticleDetail/Edit/Create read the article itself (an ArticleInfo, whose "guide"
                // is its isGuide flag): the guide record's fields, not the record under "guide".
                Reply article = run("guide/" + lower.substring(lower.lastIndexOf('/') + 1), in, user, uploads, base);
                if (article.code == CODE_SUCCESS) {
                    article.data.putAll((JSONObject) article.data.remove("guide"));
                }
                return article;
            }
            case "hashtag/search": case "hashtag/recommends": {
                // The tags whose title holds the typed "tag" (search), or the tags with the category
                // tags ("tag" records of type category) apart under categoryTags (recommends), tagNum of each.
                in.put("keyword", in.remove("tag"));
                in.put("pageSize", in.remove("tagNum"));
                List<JSONObject> tags = new ArrayList<>();
                List<JSONObject> categories = new ArrayList<>();
                for (JSONObject t : all("tag")) {
                    if (matches(t, in)) {
                        ("category".equals(t.getString("type")) && lower.endsWith("recommends") ? categories : tags).add(t);
                    }
                }
                Reply found = listOf("tags", tags, in, user);
                found.data.put("categoryTags", listOf("tags", categories, in, user).data.get("tags"));
                return found;
            }
            case "hashtag/hottags": {
                // The hot tags or (type activity) the hot activities as Topics: the "tag" records of
                // that type, each with the posts that name it (keyword, postNum, posts), most posted first.
                boolean activities = "activity".equals(in.remove("type"));
                List<JSONObject> topics = new ArrayList<>();
                for (JSONObject t : all("tag")) {
                    if (activities == "activity".equals(t.getString("type")) && !"category".equals(t.getString("type"))) {
                        JSONObject q = new JSONObject();
                        q.put("tagId", t.getString("id"));
                        JSONObject topic = new JSONObject(new LinkedHashMap<>(t));
                        topic.put("keyword", firstNonEmpty(t, "keyword", "title", "name"));
                        topic.put("posts", listOf("posts", tagged(q), new JSONObject(), user).data.get("posts"));
                        topic.put("postNum", topic.getJSONArray("posts").size());
                        topics.add(topic);
                    }
                }
                in.put("orderBy", "postNum");
                return listAlsoUnder("hottopics", topics, "tag", in, user);
            }
            case "user/getuseraddressisdefault": {
                // The user's default address (AddressResponse reads it under content): the "address"
                // record marked isDefault, else the newest.
                Reply addresses = list("address", new JSONObject(), user, true);
                if (addresses.code != CODE_SUCCESS) {
                    return addresses;
                }
                JSONObject pick = null;
                for (Object o : addresses.data.getJSONArray("addresses")) {
                    if (pick == null || ((JSONObject) o).getBooleanValue("isDefault") && !pick.getBooleanValue("isDefault")) {
                        pick = (JSONObject) o;
                    }
                }
                return ok(new JSONObject(Collections.singletonMap("content", pick)));
            }
            case "message/list": {
                // A page of the user's messages of the asked group (MessageListResponse), with a preview
                // of each other group: its newest message's title, content and users (or its fromUserId's
                // user), and how many of its messages are unread.
                Reply page = list("message", in, user, false);
                if (page.code != CODE_SUCCESS) {
                    return page;
                }
                Map<String, JSONObject> previews = new LinkedHashMap<>();
                for (JSONObject m : all("message")) {
                    String group = m.getString("group");
                    if (!user.equals(m.getString("userId")) || empty(group) || group.equals(in.getString("group"))) {
                        continue;
                    }
                    JSONObject p = previews.computeIfAbsent(group, g -> new JSONObject(new LinkedHashMap<>(Collections.singletonMap("group", g))));
                    if (m.getLongValue("time") >= p.getLongValue("time")) {
                        p.put("time", m.get("time"));
                        p.put("title", m.get("title"));
                        p.put("content", m.get("content"));
                        p.put("users", m.get("users") != null || empty(m.getString("fromUserId")) ? m.get("users")
                                : Collections.singletonList(side(m.getString("fromUserId"))));
                    }
                    p.put("newMessageCount", p.getIntValue("newMessageCount") + (m.getBooleanValue("isRead") ? 0 : 1));
                    p.put("hasNewMessage", p.getIntValue("newMessageCount") > 0);
                }
                page.data.put("messageGroupPreviews", new ArrayList<>(previews.values()));
                return page;
            }
            case "comment/list": case "comment/related": {
                // A resource's comments as groups (BeanCommentGroupList): a page of the threads, each
                // its first comment as topComment and the replies to it under related (isHot: only the
                // liked threads, the most liked first; commentId: that thread alone), with the counts
                // and the deal. comment/related (BeanCommentList): a page of a thread's replies.
                JSONObject top = find("comment", in.getString("commentId"));
                String type = top != null ? firstNonEmpty(top, "resType", "type") : in.getString("type");
                String resId = top != null ? firstNonEmpty(top, "resId", "dealId", "parentId") : in.getString("resId");
                List<JSONObject> all = commentsOf(String.valueOf(type), String.valueOf(resId));
                if (lower.endsWith("related")) {
                    if (top == null) {
                        return fail(CODE_FAILED, "comment " + in.getString("commentId") + " not found");
                    }
                    JSONObject thread = shown("comment", top, user);
                    withReplies(thread, all, user);
                    in.put("orderBy", "time asc");
                    Reply related = listOf("related", thread.getJSONArray("relationComments").toJavaList(JSONObject.class), in, user);
                    related.data.put("oriComment", shown("comment", top, user));
                    return related;
                }
                boolean hot = "true".equals(String.valueOf(in.get("isHot")));
                List<JSONObject> roots = new ArrayList<>();
                for (JSONObject c : all) {
                    if (empty(replyOf(c)) && (top == null || c == top) && (!hot || count("like", "comment", c.getString("id")) > 0)) {
                        roots.add(c);
                    }
                }
                in.put("orderBy", hot ? "likeNum" : null);
                Reply page = listOf("comments", roots, in, user);
                JSONArray groups = new JSONArray();
                for (Object o : page.data.getJSONArray("comments")) {
                    JSONObject thread = JSON.parseObject(JSON.toJSONString(o));
                    withReplies(thread, all, user);
                    JSONObject group = new JSONObject(new LinkedHashMap<>());
                    group.put("id", thread.getString("id"));
                    group.put("topComment", o);
                    group.put("related", thread.get("relationComments"));
                    group.put("relatedTotal", thread.get("relatedNum"));
                    groups.add(group);
                }
                page.data.put("comments", groups);
                page.data.put("commentNum", all.size());
                page.data.put("groupNum", roots.size());
                page.data.put(String.valueOf(type), find(String.valueOf(type), String.valueOf(resId)) == null ? null
                        : shown(String.valueOf(type), find(String.valueOf(type), String.valueOf(resId)), user));
                return page;
            }
            case "editor/postinfo": // a post to edit (BeanPribeNexDetail reads it under post)
                return detail("post", in, user);
            case "tag/info": case "tagconvergeapicontroller/info": {
                // A tag's page (BeanHashTagInfo, TagConvergeInfoResponse): the "tag" record (by id, else
                // by its title "tag") under its type's name (hashtag, brand, store, affiliate, activity; the
                // record's own object of that name if it has one) with that type, and a page of the posts
                // that name it.
                JSONObject tag = find("tag", in.getString("id"));
                for (JSONObject t : all("tag")) {
                    tag = tag == null && !empty(in.getString("tag")) && in.getString("tag").equals(firstNonEmpty(t, "title", "name")) ? t : tag;
                }
                if (tag == null) {
                    return fail(CODE_FAILED, "tag " + firstNonEmpty(in, "id", "tag") + " not found");
                }
                String type = firstNonEmpty(tag, "type");
                type = Arrays.asList("brand", "store", "affiliate", "activity").contains(type) ? type : "hashtag";
                JSONObject q = new JSONObject();
                q.put("tagId", tag.getString("id"));
                Reply page = listOf("posts", tagged(q), in, user);
                page.data.put("type", type);
                page.data.put("url", tag.get("url"));
                JSONObject shownTag = shown("tag", tag, user);
                shownTag.put("postNum", page.data.get("total")); // the posts that name it
                shownTag.putIfAbsent("brand".equals(type) ? "titleEn" : "name", firstNonEmpty(tag, "title", "name")); // its name where a brand's (titleEn) or store's (name) header reads it
                page.data.put(type, tag.get(type) instanceof JSONObject ? tag.get(type) : shownTag); // an activity's own details (winners, relations) where it has them
                return page;
            }
            case "tag/gettagsofgroup": {
                // The brand (discoverType 1) or store (2) tags (TagsOfGroupResponse): the "tag" records of
                // that type (and of groupId's group, a "taggroup" record, when given) as ContentItems:
                // keyword the title, description how many posts name it (N篇晒货; N posts in English).
                String discover = String.valueOf(in.remove("discoverType"));
                String group = in.getString("groupId");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject t : all("tag")) {
                    boolean brand = "brand".equals(t.getString("type"));
                    boolean store = Arrays.asList("store", "affiliate").contains(t.getString("type"));
                    if (("1".equals(discover) ? brand : "2".equals(discover) ? store : brand || store)
                            && (empty(group) || group.equals(t.getString("groupId")))) {
                        JSONObject q = new JSONObject();
                        q.put("tagId", t.getString("id"));
                        JSONObject item = new JSONObject(new LinkedHashMap<>(t));
                        item.put("keyword", firstNonEmpty(t, "keyword", "title", "name"));
                        item.putIfAbsent("description", tagged(q).size() + (english ? " posts" : "篇晒货"));
                        items.add(item);
                    }
                }
                Reply page = listOf("tags", items, in, user);
                page.data.put("tagGroup", find("taggroup", group));
                return page;
            }
            case "search/completesuggest": {
                // The local search's suggestions for what is typed (KeywordSuggestResponse): the
                // businesses (of cityId) that hold the text, as {text: the name, type bizName, object, scheme: its page}.
                JSONObject q = new JSONObject();
                q.put("keyword", in.get("text"));
                q.put("cityId", in.get("cityId"));
                q.put("pageSize", in.get("pageSize"));
                Reply found = list("business", q, user, false);
                JSONArray words = new JSONArray();
                for (Object o : found.data.getJSONArray("businesses")) {
                    JSONObject word = new JSONObject(new LinkedHashMap<>());
                    word.put("text", firstNonEmpty((JSONObject) o, "name", "title"));
                    word.put("type", "bizName");
                    word.put("object", o);
                    word.put("scheme", Collections.singletonMap("scheme", "belvonor://local/business/show?id=" + ((JSONObject) o).get("id")));
                    words.add(word);
                }
                found.data.put("keywords", words);
                return found;
            }
            case "search/keyword": { // the hot words that hold the typed one (BeanSearchKeyWords reads each as {keyword})
                Reply words = list("keyword", in, user, false);
                for (Object w : words.data.getJSONArray("keywords")) {
                    ((JSONObject) w).putIfAbsent("keyword", ((JSONObject) w).getString("name"));
                }
                return words;
            }
            case "search/filters": {
                // A deal search's filters (FilterResponse): the categories (category1; category2 those
                // with a parentId) and the stores of the deals that hold the keyword (and the picked
                // categoryIds/storeIds), each with how many, and how many deals in all (totalNum).
                in.remove("type");
                JSONObject q = carried(all("deal"), in);
                Map<String, JSONObject> cats = new LinkedHashMap<>();
                Map<String, JSONObject> subs = new LinkedHashMap<>();
                Map<String, JSONObject> stores = new LinkedHashMap<>();
                int total = 0;
                for (JSONObject d : all("deal")) {
                    if (matches(d, q)) {
                        total++;
                        for (String c : ids(d.get("category"))) {
                            JSONObject cat = null;
                            for (JSONObject r : all("category")) {
                                cat = c.equals(r.getString("category_id")) || c.equals(r.getString("id")) ? r : cat;
                            }
                            option(cat != null && !empty(cat.getString("parentId")) ? subs : cats, c,
                                    cat == null ? c : english ? firstNonEmpty(cat, "name_en", "name", "name_ch") : firstNonEmpty(cat, "name_ch", "name", "name_en"));
                        }
                        String store = firstNonEmpty(d, "storeId", "store", "storeName");
                        option(stores, store, empty(d.getString("storeId")) ? store : storeOf(store).getString("name"));
                    }
                }
                JSONObject facets = new JSONObject(new LinkedHashMap<>());
                facets.put("category1", new ArrayList<>(cats.values()));
                facets.put("category2", new ArrayList<>(subs.values()));
                facets.put("stores", new ArrayList<>(stores.values()));
                facets.put("totalNum", total);
                return ok(facets);
            }
            case "message/markasread": // a group's messages (group), or one message (id), read
                if (user != null && !empty(in.getString("group")) && empty(idOf("message", in))) {
                    for (JSONObject m : all("message")) {
                        m.put("isRead", m.getBooleanValue("isRead") || user.equals(m.getString("userId")) && in.getString("group").equals(m.getString("group")));
                    }
                    return ok(new JSONObject());
                }
                break;

            case "deal/click/getcategroyclickranklist": { // a category's ranking (BeanRankList): its deals as the answer itself
                Reply ranking = ok(new JSONObject());
                ranking.items = new JSONArray(new ArrayList<Object>(ranked(in.getString("categoryPath"), firstInt(in, 1, "page"), 20, user)));
                return ranking;
            }
            case "deal/comment/get": case "deal/comment/gethot": {
                // A deal's comments (BeanDealCommentList), a page of them, the most liked first for gethot, as the
                // comment rows read them (oldComment); type names the deal's kind, no field of a comment.
                List<JSONObject> under = empty(in.getString("dealId")) ? new ArrayList<>() : commentsOf("deal", in.getString("dealId"));
                in.put("orderBy", lower.endsWith("gethot") ? "likeNum" : in.getString("orderBy"));
                Reply thread = listOf("comments", under, in, user);
                for (Object c : thread.data.getJSONArray("comments")) {
                    oldComment((JSONObject) c);
                }
                return thread;
            }
            case "deal/comment/add": { // BeanDealCommentAdd: {comment} in the rows' shape; "reply" names the comment it answers
                if (!empty(in.getString("reply"))) {
                    in.put("replyTo", in.getString("reply"));
                }
                Reply made = create("comment", in, user, null, null);
                if (made.code == CODE_SUCCESS) {
                    oldComment(made.data.getJSONObject("comment"));
                }
                return made;
            }
            case "deal/deal/detail": { // commentDispType "group": also the deal's threads, as the older detail reads them
                Reply deal = detail("deal", in, user);
                if (deal.code == CODE_FAILED && "local".equals(in.getString("type"))) { // a local deal or event it doesn't hold: 4004, no such item
                    return fail(4004, deal.tips);
                }
                if (deal.code == CODE_SUCCESS && "group".equals(in.getString("commentDispType"))) {
                    List<JSONObject> under = commentsOf("deal", deal.data.getString("id"));
                    List<JSONObject> roots = new ArrayList<>();
                    List<JSONObject> liked = new ArrayList<>();
                    for (JSONObject c : under) {
                        if (empty(replyOf(c))) {
                            roots.add(c);
                        }
                        if (empty(replyOf(c)) && count("like", "comment", c.getString("id")) > 0) {
                            liked.add(c);
                        }
                    }
                    deal.data.put("commentGroups", commentGroups(roots, under, null, user));
                    deal.data.put("hotCommentGroups", commentGroups(liked, under, "likeNum", user));
                    deal.data.put("groupNum", roots.size());
                    deal.data.put("hotGroupNum", Math.min(3, liked.size()));
                    showsAll(deal.data, deal.data.getJSONArray("commentGroups"));
                    if (deal.data.get("relatedDeals") == null) { // the older detail's 猜你喜欢: the deals sharing a category with it, newest first
                        JSONObject named = find("deal", deal.data.getString("id"));
                        List<JSONObject> alike = new ArrayList<>();
                        for (JSONObject x : all("deal")) {
                            if (x != named && !Collections.disjoint(categoriesOf(named), categoriesOf(x))) {
                                alike.add(x);
                            }
                        }
                        deal.data.put("relatedDeals", listOf("deals", alike, new JSONObject(), user).data.get("deals"));
                    }
                }
                return deal;
            }
            case "deal/deal/list": // "New" is the newest list: every deal, as in deal/ranklist
                if ("New".equals(in.getString("category"))) {
                    in.remove("category");
                }
                break;
            case "deal/deal/search": { // BeanUserDealList also reads the number found, as text
                Reply found = list("deal", in, user, false);
                found.data.put("counts", String.valueOf(found.data.get("total")));
                return found;
            }
            case "dealstore/getstoreinfobygoodsurl": { // BeanStore: store/info's store, as the answer itself
                in.put("url", in.get("goodsUrl"));
                Reply store = in.get("url") == null ? fail(CODE_FAILED, "missing goodsUrl") : run("store/info", in, user, uploads, base);
                return store.code == CODE_SUCCESS ? ok(store.data.getJSONObject("store")) : store;
            }
            case "deal/subscription/categorylist": { // SubscriptionCategory rows {id, cn, en}: the category records, in the order given
                in.put("orderBy", "time asc");
                in.put("pageSize", 500);
                Reply categories = list("category", in, user, false);
                for (Object o : categories.data.getJSONArray("categories")) {
                    JSONObject c = (JSONObject) o;
                    c.put("id", firstNonEmpty(c, "category_id", "id"));
                    c.putIfAbsent("cn", firstNonEmpty(c, "name_ch", "name", "name_en"));
                    c.putIfAbsent("en", firstNonEmpty(c, "name_en", "name", "name_ch"));
                }
                return categories;
            }
            case "deal/subscription/mine": { // the user's push rules (both kinds) as the older rule list reads them
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                Reply rules = listOf("subscriptions", rulesOf(user), in, user);
                for (Object r : rules.data.getJSONArray("subscriptions")) {
                    oldRule((JSONObject) r);
                }
                return rules;
            }

            case "businessdish/authcommit": // whether the user may recommend dishes: any signed-in user may
                return user == null ? fail(CODE_NOT_LOGIN, "not logged in") : ok(new JSONObject());
            case "localchannel/categorybizlist": {
                // A channel category's businesses (ObjectListResponse): a page of the "business"
                // records of its topCategoryId (and of the subCategories' ids, their subCategoryId),
                // each as a LocalContentItem {type: local_business, object}, as {data, total, hasMore}.
                JSONArray subs = (JSONArray) in.remove("subCategories");
                List<String> subIds = new ArrayList<>();
                for (Object sub : subs == null ? new JSONArray() : subs) {
                    subIds.add(((JSONObject) sub).getString("id"));
                }
                in.put("subCategoryIds", subIds);
                Reply page = list("business", in, user, false);
                JSONArray items = new JSONArray();
                for (Object b : page.data.getJSONArray("businesses")) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>());
                    item.put("type", "local_business");
                    item.put("object", b);
                    items.add(item);
                }
                page.data.put("data", items);
                return page;
            }
            case "localchannel/categorytags": {
                // A channel's top category with its sub categories (CategoryNode): the "bizcategory"
                // record that type names, its children the ones whose parentId is it, each with the
                // number of businesses of it (their subCategoryId) as totalBizNum.
                JSONObject top = find("bizcategory", in.getString("type"));
                if (top == null) {
                    return fail(CODE_FAILED, "category " + in.getString("type") + " not found");
                }
                JSONObject node = shown("bizcategory", top, user);
                JSONArray children = new JSONArray();
                for (JSONObject c : all("bizcategory")) {
                    if (top.getString("id").equals(c.getString("parentId"))) {
                        JSONObject child = shown("bizcategory", c, user);
                        JSONObject q = new JSONObject();
                        q.put("subCategoryId", c.getString("id"));
                        child.put("totalBizNum", list("business", q, user, false).data.get("total"));
                        children.add(child);
                    }
                }
                node.put("children", children);
                return ok(new JSONObject(Collections.singletonMap("data", node)));
            }
            case "localchannel/businessmemberdetail": {
                // A business's member (BusinessDetail): the "member" record of that id as memberInfo,
                // its name as the title, its business (businessId) as businessInfo, its shareInfo at the top: {success, data}.
                JSONObject member = find("member", in.getString("id"));
                if (member == null) { // 4004, no such item: the page closes with its tip
                    return fail(4004, "member " + in.getString("id") + " not found");
                }
                JSONObject business = find("business", member.getString("businessId"));
                JSONObject detail = new JSONObject(new LinkedHashMap<>());
                detail.put("title", member.getString("name"));
                detail.put("shareInfo", member.get("shareInfo"));
                detail.put("businessInfo", business == null ? null : shown("business", business, user));
                JSONObject memberInfo = shown("member", member, user);
                memberInfo.put("bizInfo", detail.get("businessInfo"));
                detail.put("memberInfo", memberInfo);
                return ok(successWith(detail));
            }
            case "localchannel/entrancelist": case "localchannel/businessnewslist": case "localchannel/reportlist": {
                // A local channel (type: legal, realestate, medical, ...) in a city (cityId): the
                // newest "channel" record of that type and the city (its shareInfo also at the top), with the sections its home
                // (HomeModuleData, {success, data}) shows, each the records of the channel and city
                // (their channelType and cityId) as {title, total, data}: businesses (recommendList),
                // reports, news, local items (localEventList), schedules, members; businessnewslist
                // is a page of its news (ChannelPage, under data), reportlist of its reports (reportList).
                JSONObject page = new JSONObject(new LinkedHashMap<>());
                JSONObject q = new JSONObject();
                q.put("type", in.getString("type"));
                List<?> channels = list("channel", q, user, false).data.getJSONArray("channels");
                page.put("channel", channels.isEmpty() ? q : channels.get(0));
                page.put("shareInfo", page.getJSONObject("channel").get("shareInfo"));
                JSONObject city = find("city", in.getString("cityId"));
                page.put("city", city == null ? null : shown("city", city, user));
                if (lower.endsWith("businessnewslist")) {
                    page.putAll(channelSection("news", in, user));
                    return ok(new JSONObject(Collections.singletonMap("data", page)));
                }
                if (lower.endsWith("reportlist")) {
                    page.put("reportList", channelSection("report", in, user));
                    return ok(page);
                }
                String[][] sections = {{"reportList", "report"}, {"businessNewsList", "news"}, {"localEventList", "local"},
                        {"greenCardScheduleList", "schedule"}, {"memberBizRecommend", "member"}, {"recommendList", "business"}};
                int head = page.size(); // channel, shareInfo, city
                for (String[] section : sections) {
                    JSONObject records = channelSection(section[1], in, user);
                    for (Object r : "member".equals(section[1]) || "business".equals(section[1]) ? records.getJSONArray("data") : new JSONArray()) { // a member's or business's card opens its page, as the other lists give it
                        ((JSONObject) r).putIfAbsent("scheme", Collections.singletonMap("scheme", "belvonor://local/business/" + ("member".equals(section[1]) ? "member" : "show") + "?id=" + ((JSONObject) r).get("id")));
                    }
                    if (records.getIntValue("total") > 0) {
                        page.put(section[0], "business".equals(section[1]) ? Collections.singletonList(records) : records);
                    }
                }
                if (page.size() == head) { // no section (none of the channel's records in the city): 2502, nothing here, to the local home
                    return fail(2502, "nothing in this city");
                }
                return ok(successWith(page));
            }
            case "mall/orderstate": case "mall/getcartorderstate": {
                // An order's state (ContactResponse): the user's "order" record of that id; none is
                // kept while placing an order (paying) is refused.
                JSONObject order = find("order", in.getString("id"));
                return order == null || user == null || !user.equals(order.getString("userId"))
                        ? fail(CODE_FAILED, "order " + in.getString("id") + " not found") : ok(shown("order", order, user));
            }
            case "disclosure/ranking": {
                // The disclosers' ranking (RankingResponse): the users who posted disclosures (from
                // startTime to endTime when given), the most first, as {index, user, disclosure (their
                // count), gold, score, card (as the user record keeps them)} under "data".
                JSONArray rows = disclosers(number(in.get("startTime")), number(in.get("endTime")), user);
                JSONObject ranking = new JSONObject(new LinkedHashMap<>());
                ranking.put("data", rows);
                ranking.put("total", rows.size());
                return ok(ranking);
            }
            case "disclosure/subarea": // a subarea's disclosures (their subareaId), under "data"
                in.put("subareaId", in.remove("id"));
                return listAlsoUnder("data", "disclosure", in, user, false);
            case "local/searchindex": {
                // The local search's start (DealKeywordResponse): the city's newest "local" item as the
                // featured deal and the hot search words ("keyword" records, {name, hot}) as {keyword, isHot}.
                JSONObject q = new JSONObject();
                q.put("cityId", in.getString("cityId"));
                List<?> locals = list("local", q, user, false).data.getJSONArray("locals");
                JSONArray keywords = new JSONArray();
                for (Object o : list("keyword", new JSONObject(), user, false).data.getJSONArray("keywords")) {
                    JSONObject w = new JSONObject(new LinkedHashMap<>());
                    w.put("keyword", firstNonEmpty((JSONObject) o, "name", "keyword"));
                    w.put("isHot", String.valueOf(((JSONObject) o).getOrDefault("hot", "")));
                    keywords.add(w);
                }
                JSONObject index = new JSONObject(new LinkedHashMap<>());
                index.put("deal", locals.isEmpty() ? null : locals.get(0));
                index.put("keywords", keywords);
                return ok(index);
            }
            case "business/guidelist": case "business/caselist": case "business/reportlist": {
                // A business's guides, cases and shop reports (ShoppingGuideListResponse): a page of
                // the "guide", "case" or "report" records of its businessId under "data", the page
                // size as "size", the business as bizInfo.
                Reply page = listAlsoUnder("data", lower.substring(9, lower.length() - 4), in, user, false);
                JSONObject business = find("business", in.getString("businessId"));
                page.data.put("size", page.data.get("pageSize"));
                page.data.put("bizInfo", business == null ? null : shown("business", business, user));
                return page;
            }
            case "business/introduction": case "business/notice": {
                // A business's introduction or notice (DealDetailInfo, DealNoticeDetailInfo): the
                // newest "introduction" or "notice" record of its businessId as introductionInfo or
                // noticeInfo, the business as bizInfo: {success, data}.
                String what = lower.substring(9);
                JSONObject business = find("business", in.getString("businessId"));
                if (business == null) {
                    return fail(CODE_FAILED, "business " + in.getString("businessId") + " not found");
                }
                JSONObject q = new JSONObject();
                q.put("businessId", business.getString("id"));
                JSONObject info = new JSONObject(new LinkedHashMap<>());
                info.put("bizInfo", shown("business", business, user));
                List<?> newest = list(what, q, user, false).data.getJSONArray(plural(what));
                info.put(what + "Info", newest.isEmpty() ? null : newest.get(0));
                return ok(successWith(info));
            }
            case "business/albumv2": {
                // A business's album (SortInfo): its photos ("image" records of its businessId, each
                // of a type the app reads: local_business_dish_image, _dish_menu, _post, _comment or
                // _other) under "all" and under their group as {name (the photos' typeName, else the
                // group's), total, data}: menu and post hold their type's (ALBUM_TYPES); environment,
                // video, subject and effect the "local_business_other" photos whose sortKey names them;
                // "dish" holds its dishes with their photos; sortKeys names the groups that hold any.
                JSONObject business = find("business", in.getString("businessId"));
                if (business == null) {
                    return fail(CODE_FAILED, "business " + in.getString("businessId") + " not found");
                }
                JSONObject q = new JSONObject();
                q.put("businessId", business.getString("id"));
                q.put("pageSize", 1000);
                JSONObject album = new JSONObject(new LinkedHashMap<>());
                album.put("businessInfo", shown("business", business, user));
                JSONArray keys = new JSONArray();
                for (String type : new String[] {"all", "dish", "menu", "environment", "post", "video", "subject", "effect"}) {
                    JSONArray data = new JSONArray();
                    String name = english ? type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1) : ALBUM_GROUPS.get(type);
                    for (Object o : "dish".equals(type) ? list("dish", q, user, false).data.getJSONArray("dishes")
                            : list("image", q, user, false).data.getJSONArray("images")) {
                        JSONObject r = (JSONObject) o;
                        if ("dish".equals(type)) {
                            r = dishShown(find("dish", r.getString("id")), new JSONObject(), user);
                            if (r.getIntValue("imgNum") > 0) {
                                data.add(r);
                            }
                        } else if ("all".equals(type) || ALBUM_TYPES.getOrDefault(type, "local_business_other").equals(r.getString("type"))
                                && (ALBUM_TYPES.containsKey(type) || type.equals(r.getString("sortKey")))) {
                            data.add(photo(r));
                            name = "all".equals(type) || empty(r.getString("typeName")) ? name : r.getString("typeName");
                        }
                    }
                    if (!data.isEmpty()) {
                        JSONObject group = new JSONObject(new LinkedHashMap<>());
                        group.put("name", name);
                        group.put("total", data.size());
                        group.put("data", data);
                        album.put(type, group);
                        keys.add(type);
                    }
                }
                album.put("sortKeys", keys);
                return ok(successWith(album));
            }
            case "business/imagelike": case "business/imagedislike":
                // Liking a photo of a business or of a dish ("image" records; type and sortKey name the album group).
                return relate(user, "like", "image", in.getString("id"), lower.endsWith("imagelike"));
            case "businessdish/all": {
                // The dishes a business's recommendation form picks from (RecommendationBundle):
                // {success, data: {dishList, ruleInfo}}, the rules the newest "dishrule" record.
                JSONObject q = new JSONObject();
                q.put("businessId", in.getString("businessId"));
                q.put("pageSize", 1000);
                JSONObject bundle = new JSONObject(new LinkedHashMap<>());
                bundle.put("dishList", list("dish", q, user, false).data.get("dishes"));
                List<JSONObject> rules = all("dishrule");
                bundle.put("ruleInfo", rules.isEmpty() ? null : rules.get(rules.size() - 1));
                return ok(successWith(bundle));
            }
            case "businessdish/usertextlist": {
                // A page of a dish's user texts, as the dish with its textsInfo (DishTextListResponse).
                JSONObject dish = find("dish", in.getString("businessDishId"));
                return dish == null ? fail(CODE_FAILED, "dish " + in.getString("businessDishId") + " not found")
                        : ok(successWith(dishShown(dish, in, user)));
            }
            case "businessdish/like": case "businessdish/likecancel":
                in.put("dishId", in.get("businessDishId")); // the user's recommendation of the dish (a like)
                break;
            case "businessdish/imagelike": case "businessdish/imagelikecancel":
                return relate(user, "like", "image", in.getString("businessDishImageId"), lower.endsWith("imagelike"));
            case "businessdish/commit": case "businessdish/commitlist": {
                // Recommended dishes ({businessDishId or a new dish's name, price, businessId, note,
                // images}; commitlist's under commitDishs): a new name becomes a dish of the business,
                // the note one of its user texts ("dishtext"), the images its photos ("image"),
                // and the dish counts the user's recommendation (a like).
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                JSONArray dishes = in.getJSONArray("commitDishs");
                for (Object o : dishes == null ? Collections.singletonList(in) : dishes) {
                    commitDish((JSONObject) o, user, dishes != null);
                }
                return ok(new JSONObject());
            }

            case "advertisement/list": // the home list's ads (BelvonorListFragment): its 最新/New tab names no category
                if ("New".equalsIgnoreCase(in.getString("category")) || "最新".equals(in.getString("category"))) {
                    in.remove("category");
                }
                break;
            case "advertisement/carefullychosenad": { // a deal's 推荐好货 (AdSlot): the products of its category or naming it, and the scheme of the whole list
                List<String> categories = ids(in.get("category"));
                JSONObject slot = new JSONObject(new LinkedHashMap<>());
                JSONArray objs = new JSONArray();
                for (JSONObject sp : all("sp")) {
                    if (String.valueOf(in.get("dealId")).equals(sp.getString("dealId")) || !Collections.disjoint(spCategories(sp), categories)) {
                        JSONObject entity = shown("sp", sp, user);
                        entity.putIfAbsent("spId", sp.getString("id"));
                        JSONObject obj = new JSONObject(new LinkedHashMap<>());
                        obj.put("type", "sp");
                        obj.put("spEntity", entity);
                        objs.add(obj);
                    }
                }
                slot.put("scheme", new JSONObject(Collections.singletonMap("scheme", "belvonor://product/cate?ids=" + String.join(",", categories) + ",deal:" + in.get("dealId")))); // the list's spTagIds: its categories and deal:{dealId}
                slot.put("objList", objs);
                return ok(slot);
            }
            case "post/share": { // a share of a post, subject, deal, guide, product or dish, kept as an event; total: how many have shared it
                Reply shared = create("event", withVerb(in, lower), user, null, null);
                for (String k : new String[] {"post", "subject", "deal", "guide", "sp", "businessDish"}) {
                    if (shared.code == CODE_SUCCESS && !empty(in.getString(k + "Id"))) {
                        shared.data.put("total", sharers(k, in.getString(k + "Id")));
                    }
                }
                return shared;
            }
            case "post/getlist": // since is the oldest shown post's publishedTime beside the page asked for: paging, not a filter
                in.remove("since");
                break;
            case "brand/list": // the brand search (ActivityPribeNexAddBrand): the typed name is a keyword over the brands' fields
            case "product/search": // the product search: the typed productName too
                in.put("keyword", firstNonEmpty(in, "name", "productName"));
                in.remove("name");
                in.remove("productName");
                break;
            case "coupon/batchdel": case "coupon/empty": { // 删除 moves the user's coupons (couponIds) to the 已删除 tab; 清空 removes those
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                for (String id : ids(in.get("couponIds"))) {
                    JSONObject c = find("coupon", id);
                    if (c == null || !user.equals(c.getString("userId"))) {
                        return fail(CODE_FAILED, "coupon " + id + " not found");
                    }
                    c.put("isDeleted", true);
                }
                if (lower.endsWith("empty")) {
                    all("coupon").removeIf(c -> user.equals(c.getString("userId")) && c.getBooleanValue("isDeleted"));
                }
                return ok(new JSONObject());
            }
            case "coupon/list": { // a tab of the user's coupons (PrizeTabFragment): status NotExpired, Expired (isExpire) or Deleted
                if (user == null) {
                    return fail(CODE_NOT_LOGIN, "not logged in");
                }
                String tab = String.valueOf(in.remove("status"));
                List<JSONObject> coupons = new ArrayList<>();
                for (JSONObject c : all("coupon")) {
                    boolean deleted = c.getBooleanValue("isDeleted");
                    boolean expired = "true".equals(shown("coupon", c, user).getString("isExpire"));
                    if (user.equals(c.getString("userId")) && matches(c, carried(all("coupon"), in)) && ("Deleted".equals(tab)
                            ? deleted : !deleted && "Expired".equals(tab) == expired)) {
                        coupons.add(c);
                    }
                }
                return listOf("coupons", coupons, in, user);
            }
            case "subject/detail": { // a subject (BeanSubjectDetail) with the users who keep it and the other subjects, the most kept first
                Reply d = detail("subject", in, user);
                if (d.code == CODE_SUCCESS) {
                    JSONObject subject = d.data.getJSONObject("subject");
                    JSONArray fans = new JSONArray();
                    for (JSONObject u : related(subject.getString("id"), "favorite", "subject", true)) {
                        fans.add(shown("user", u, user));
                    }
                    subject.put("favUsers", fans);
                    List<JSONObject> others = new ArrayList<>(all("subject"));
                    others.removeIf(x -> subject.getString("id").equals(x.getString("id")));
                    JSONObject q = new JSONObject();
                    q.put("orderBy", "favNum");
                    subject.put("hotSubjects", listOf("subjects", others, q, user).data.get("subjects"));
                    showsAll(subject, d.data.getJSONArray("comments"));
                }
                return d;
            }
            case "subject/searchtips": { // the words a subject search offers (BeanSubjectTips' tags): the subjects' names and tag names that hold the typed tag
                Set<String> words = new java.util.LinkedHashSet<>();
                for (Object o : list("subject", new JSONObject(), user, false).data.getJSONArray("subjects")) {
                    JSONObject sub = (JSONObject) o;
                    List<Object> names = new ArrayList<>(Collections.singletonList(sub.getString("name")));
                    for (Object t : sub.getJSONArray("tags") == null ? new JSONArray() : sub.getJSONArray("tags")) {
                        names.add(t instanceof Map ? firstNonEmpty(new JSONObject((Map<String, Object>) t), "title", "name") : t);
                    }
                    for (Object n : names) {
                        if (n != null && String.valueOf(n).toLowerCase(Locale.ROOT).contains(String.valueOf(in.getOrDefault("tag", "")).toLowerCase(Locale.ROOT))) {
                            words.add(String.valueOf(n));
                        }
                    }
                }
                JSONObject tips = new JSONObject();
                tips.put("tags", new ArrayList<>(words));
                return ok(tips);
            }
            case "singleproductarea/getadviselabels": { // the preference options (FilterGroups): the "adviselabel" records by type (0 gender, 1 categories, else labels), selected as the user chose
                JSONObject groups = new JSONObject(new LinkedHashMap<>());
                for (String g : new String[] {"gender", "categories", "labels"}) {
                    groups.put(g, new JSONArray());
                }
                JSONArray chosen = user == null ? null : find("user", user).getJSONArray("adviseLabels");
                for (JSONObject o : all("adviselabel")) {
                    JSONObject option = shown("adviselabel", o, user);
                    boolean selected = false;
                    for (Object l : chosen == null ? new JSONArray() : chosen) {
                        selected |= o.getString("id").equals(((JSONObject) l).getString("id")) && o.getIntValue("type") == ((JSONObject) l).getIntValue("type");
                    }
                    option.put("selected", selected);
                    groups.getJSONArray(o.getIntValue("type") == 0 ? "gender" : o.getIntValue("type") == 1 ? "categories" : "labels").add(option);
                }
                return ok(groups);
            }
            case "bf/guide/list": { // the guide types (BFGuideType): the guide channels with their guides
                JSONObject types = new JSONObject();
                types.put("guides", bfGuideTypes());
                return ok(types);
            }
            case "bf/store/list": case "bf/store/info": { // the stores as BFStore reads them (storeName); a store's detail with its deals and flyers
                Reply stores = lower.endsWith("list") ? list("store", in, user, false) : detail("store", in, user);
                for (Object o : stores.code != CODE_SUCCESS ? new JSONArray()
                        : lower.endsWith("list") ? stores.data.getJSONArray("stores") : new JSONArray(Collections.singletonList(stores.data.get("store")))) {
                    JSONObject st = (JSONObject) o;
                    st.putIfAbsent("storeName", st.getString("name"));
                    st.putIfAbsent("flyerCount", String.valueOf(all("flyer").stream().filter(f -> st.getString("id").equals(f.getString("storeId"))).count()));
                    if (lower.endsWith("info")) {
                        for (String k : new String[] {"deal", "flyer"}) {
                            JSONObject q = new JSONObject();
                            q.put("storeId", st.getString("id"));
                            st.putIfAbsent(plural(k), list(k, q, user, false).data.get(plural(k)));
                        }
                    }
                }
                return stores;
            }
            case "post/find": case "post/explore": { // the older explore page's blocks (BeanFindDatas, BeanExploreDatas), the newest first
                JSONObject blocks = new JSONObject(new LinkedHashMap<>());
                String[][] named = {{"banners", "banner"}, {"subjects", "subject"}, {"hottopics", "topic"}, {"hottags", "tag"}, {"guides", "guide"}};
                for (String[] b : named) {
                    blocks.put(b[0], list(b[1], new JSONObject(), user, false).data.get(plural(b[1])));
                }
                return ok(blocks);
            }
            case "singleproductarea/gettagagginfo": { // an aggregation of brands, stores or categories (TagGroup): the "tagagginfo" record of aggId, each tag with the single products that carry it
                Reply agg = lookup("tagagginfo", "gettagagginfo", in, user);
                JSONObject group = agg.data == null ? null : agg.data.getJSONObject("data");
                if (group != null && group.getJSONArray("tags") != null) {
                    JSONArray tags = new JSONArray();
                    for (Object o : group.getJSONArray("tags")) {
                        @SuppressWarnings("unchecked") JSONObject tag = new JSONObject(new LinkedHashMap<>((Map<String, Object>) o)); // seeded as JSON or as maps
                        List<JSONObject> sps = new ArrayList<>();
                        for (JSONObject sp : all("sp")) {
                            if (spTags(sp).contains(tag.getString("resId")) || String.valueOf(tag.get("resId")).equals(sp.getString("categoryId"))) {
                                sps.add(shown("sp", sp, user));
                            }
                        }
                        tag.put("spCount", String.valueOf(sps.size()));
                        tag.put("spList", sps);
                        tags.add(tag);
                    }
                    group.put("tags", tags);
                    group.put("tagTotal", tags.size());
                }
                return agg;
            }
            case "singleproductarea/setadviselabels": // the user's choice of those options ({id, type}), kept with the user; the app keeps it too, so without a user nothing is kept
                if (user != null) {
                    find("user", user).put("adviseLabels", in.getJSONArray("labels"));
                }
                return ok(new JSONObject());

            default:
                break;
        }
        if (!uploads.isEmpty()) {
            JSONArray urls = new JSONArray();
            for (Map.Entry<String, byte[]> f : uploads.entrySet()) {
                String name = (++seq) + "-" + f.getKey();
                files.put(name, f.getValue());
                urls.add(base + "/files/" + name);
            }
            in.put("imageurls", urls);
        }
        int slash = lower.lastIndexOf('/');
        String verb = lower.substring(slash + 1);
        String kind = kindOf(slash < 0 ? verb : lower.substring(0, slash));
        if ("haitaolist".equals(verb)) {
            // The overseas purchasing ("haitao") deals: the deals marked haitao.
            in.put("haitao", "true");
            verb = "list";
        }
        if ("post".equals(kind) && "getlist".equals(verb) && in.get("type") != null) {
            // post/getlist's type names the feed (follow, new, hot, recommend), no field of a post. "follow" lists
            // the posts of the users the viewer follows; following nobody, every post, with followIsEmpty "true".
            String feed = String.valueOf(in.remove("type"));
            in.put("orderBy", "hot".equals(feed) ? "likeNum" : in.getString("orderBy"));
            List<JSONObject> followed = "follow".equals(feed) ? related(user, "follow", "user", false) : new ArrayList<>();
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject p : all("post")) {
                boolean byFollowed = followed.isEmpty();
                for (JSONObject u : followed) {
                    byFollowed |= u.getString("id").equals(p.getString("userId"));
                }
                if (byFollowed && matches(p, carried(all("post"), in))) {
                    posts.add(p);
                }
            }
            Reply feedReply = listOf("posts", posts, in, user);
            feedReply.data.put("followIsEmpty", String.valueOf("follow".equals(feed) && followed.isEmpty()));
            return feedReply;
        }
        switch (verb) {
            case "list": case "getlist": case "newlist": case "get": case "gethot": case "related":
            case "recommendlist": case "explore": case "find": case "fromtag": case "all": case "index":
            case "search": case "commitlist": case "usertextlist": case "caselist": case "guidelist":
                if ("gethot".equals(verb)) {
                    in.put("orderBy", "likeNum");
                }
                if ("search".equals(kind)) {
                    return search(in, user);
                }
                Reply listed = list(kind, in, user, false);
                if (("deal".equals(kind) || "advertisement".equals(kind)) && listed.code == CODE_SUCCESS
                        && firstInt(in, 1, "pageNum", "page") == 1) {
                    // The first page of a deal list, and the ad list, carry the banners (the top
                    // entrances) of its category.
                    List<JSONObject> banners = new ArrayList<>();
                    for (JSONObject b : all("banner")) {
                        if (empty(in.getString("category")) || empty(b.getString("category"))
                                || has(b.get("category"), in.getString("category"))) {
                            banners.add(b);
                        }
                    }
                    listed.data.put("banners", listOf("banners", banners, new JSONObject(), user).data.get("banners"));
                }
                return listed;
            case "personallist": case "mine":
                return list(kind, in, user, true);
            case "detail": case "info": case "getcouponinfo":
                return detail(kind, in, user);
            case "add": case "create": case "submit": case "save": case "commit": case "register":
            case "addcard": case "cartaddgoods":
                return idOf(kind, in) != null && find(kind, idOf(kind, in)) != null && !"add".equals(verb)
                        ? update(kind, in, user) : create(kind, in, user, null, null);
            case "update": case "edit": case "updatecard": case "cartupdategoods":
                return fieldsBesidesId(kind, in) ? update(kind, in, user) : detail(kind, in, user);
            case "delete": case "del": case "realdelete": case "batchdel": case "deletecard":
            case "cartdeletegoods": case "empty": case "clear":
                return delete(kind, in, user, verb);
            case "like": case "addlike": case "likedeals": case "imagelike":
                return relate(user, "like", kind, idOf(kind, in), true);
            case "dellike": case "unlike": case "unlikedeals": case "likecancel": case "imagelikecancel":
            case "imagedislike":
                return relate(user, "like", kind, idOf(kind, in), false);
            case "addfavorite": case "addfavdeal":
                return relate(user, "favorite", kind, idOf(kind, in), true);
            case "delfavorite": case "delfavdeal":
                return relate(user, "favorite", kind, idOf(kind, in), false);
            case "addbuyrecord":
                return relate(user, "buy", kind, idOf(kind, in), true);
            case "getlikelist": case "likelist":
                return listOf(plural(kind), related(owner(in, user), "like", kind, false), in, user);
            case "getfavoritelist": case "getfavdeallist": case "favoritelist":
                return listOf(plural(kind), related(owner(in, user), "favorite", kind, false), in, user);
            case "getbuyrecord":
                return listOf(plural(kind), related(owner(in, user), "buy", kind, false), in, user);
            case "addcomment":
                return create("comment", in, user, kind, in.getString("id"));
            case "getcomment": {
                in.put("parentKind", kind);
                in.put("parentId", in.getString("id"));
                Reply comments = list("comment", in, user, false);
                comments.data.put("commentNum", commentsOf(kind, in.getString("id")).size()); // all of them, as the record's own page counts them
                return comments;
            }
            case "delcomment":
                return delete("comment", in, user, verb);
            case "read": case "markasread":
                return markRead(kind, in, user);
            case "report": case "share": case "clicksplashscreen": case "performancepackupbatch":
            case "active": case "hotregister": case "hotunregister": case "unregister":
                return create("event", withVerb(in, lower), user, null, null);
            case "upload":
                if (uploads.isEmpty()) {
                    return fail(CODE_FAILED, "missing file");
                }
                JSONObject uploaded = new JSONObject();
                uploaded.put("imageurls", in.get("imageurls"));
                return ok(uploaded);
            case "pay":
                return fail(CODE_FAILED, "payment is not available here");
            case "generatesmsauthimage": case "verifysmsauthimage": case "verifysmsauthcode":
                return sms(verb, in);
            default:
                return lookup(kind, verb, in, user);
        }
    }

    /**
     * The other commands read what their name says: get&lt;noun&gt;, &lt;noun&gt;list and &lt;noun&gt;count
     * list (or count) the records of that noun (the command's own kind when it names none), and
     * set&lt;noun&gt; and add&lt;noun&gt; store one for the user. A "new" at the end names a newer
     * form of the same read (getSplashScreensnew). A singular noun (punchCardBase,
     * getsystemconfig, getTagAggInfo) reads one record: the newest that matches, the user's own
     * where the records have owners; it comes as the answer's fields, under the noun and under
     * "data", beside the list.
     */
    private Reply lookup(String kind, String verb, JSONObject in, String user) {
        String noun = verb;
        boolean set = noun.startsWith("set") || noun.startsWith("add");
        if (noun.startsWith("get") || set) {
            noun = noun.substring(3);
        }
        noun = noun.replaceAll("(?<=.)new$", "");
        boolean count = noun.endsWith("count") || noun.endsWith("num");
        boolean one = !count && !noun.endsWith("list") && !(noun.endsWith("s") && !noun.endsWith("ss"));
        noun = noun.replaceAll("(list|count|num)$", "").replaceAll("^all", "");
        noun = noun.endsWith("ies") ? noun.substring(0, noun.length() - 3) + "y"
                : noun.endsWith("s") && !noun.endsWith("ss") ? noun.substring(0, noun.length() - 1) : noun;
        String k = noun.isEmpty() ? kind : noun;
        boolean none = all(k).isEmpty();
        for (String stored : new ArrayList<>(kinds.keySet())) { // a qualified noun (hotStores) reads the stored kind it ends with
            if (none && k.endsWith(stored) && !all(stored).isEmpty()) {
                k = stored;
            }
        }
        if (set) {
            return create(k, in, user, null, null);
        }
        Reply r = list(k, in, user, false);
        if (count && r.code == CODE_SUCCESS) {
            JSONObject d = new JSONObject();
            d.put("count", r.data.get("total"));
            return ok(d);
        }
        if (one && r.code == CODE_SUCCESS) {
            JSONObject record = null;
            for (Object o : r.data.getJSONArray(plural(k))) {
                JSONObject c = (JSONObject) o;
                if (record == null && (empty(c.getString("userId")) || c.getString("userId").equals(user))) {
                    record = c;
                }
            }
            if (record != null) {
                JSONObject d = new JSONObject(new LinkedHashMap<>());
                d.putAll(record);
                d.put(k, record);
                d.put("data", record);
                d.putAll(r.data);
                return ok(d);
            }
        }
        return r;
    }

    // -------------------------------------------------------------------------------------- REST

    /** The last words of a REST path that the table does not name which read one thing rather than a list. */
    private static final Set<String> ONE = new HashSet<>(Arrays.asList("info", "detail", "details", "details-sps", "cfg",
            "config", "check", "dis-check", "switch", "statistics", "location", "city", "result", "reward", "one", "by-url",
            "by-user", "in", "share", "region", "aggregation", "dynamic", "home", "ads", "filter-conditions", "prefix-tags",
            "list-data"));

    /** The REST routes of the Retrofit interfaces that do more than list: "METHOD template op kind [relation]". */
    private static final String[] ROUTES = {
            "POST /post/update save post",
            "DELETE /post/app/delete/{id} delete post",
            "GET /post/app/info/{id} detail post",
            "GET /post/editor/post/{id} detail post",
            "POST /post/{id}/like relate post like",
            "DELETE /post/{id}/like unrelate post like",
            "POST /post/{id}/favorite relate post favorite",
            "DELETE /post/{id}/favorite unrelate post favorite",
            "GET /post/own/content/search mine post",
            "POST /my-publish/feed published any",
            "POST /my-like/feed feed any like",
            "POST /my-collection/feed feed any favorite",
            "GET /ugc/newest-original/content/list list post",
            "GET /ugc/hot-24-hours/content/list hot post",
            "GET /ugc/follow/content followed post",
            "GET /ugc/{userId}/home/content/list home post",
            "GET /ugc/fans/user/list fans user follow",
            "GET /ugc/follow/user/list related user follow",
            "GET /ucenter/user/profile/id/{id} detail user",
            "POST /persnoal-page/feed events feed",
            "POST /ucenter/user/profile/userName profile user",
            "POST /ucenter/black/user relate user black",
            "DELETE /ucenter/black/user unrelate user black",
            "GET /ucenter/black/user/page/list related user black",
            "GET /album/info/{id} detail album",
            "POST /album/create create album",
            "POST /album/update save album",
            "POST /album/delete delete album",
            "GET /album/my/console/list mine album",
            "PUT /album/{id}/follow relate album follow",
            "POST /album/remove/follow unrelate album follow",
            "GET /ugc/topic/info/{id} detail topic",
            "GET /ugc/public-test/converge/info/{id} detail publictest",
            "GET /deal-sp/area/{id}/details spdetail sp",
            "GET /deal-sp/area/{id}/similar spsimilar sp data",
            "GET /deal-sp/area/{id}/aggInfo detail aggregate",
            "GET /deal-sp/area/subjectInfo-sps subjectinfo subject",
            "GET /deal-sp/area/allSubject-sps list subject",
            "PUT /deal-sp/area/add-favorite/{id} spfavorite sp favorite",
            "GET /disclosure/posts list disclosure",
            "GET /search/mobile/search search deal",
            "POST /ugc/reports/channel/search search report",
            "GET /public-test/report/channel/main one evaluation",
            "GET /ugc/reports/channel/goods/select one evaluationgoods",
            "GET /ugc/reports/channel/local/select one evaluationlocal",
            "GET /push/subscribe/user/subCond/detail one ruledetail",
            "GET /push/subscribe/user/subCond rules subcond",
            "GET /push/subscribe/user/subCond/filter rulefilters subcond",
            "POST /push/subscribe/user/subCond create subcond",
            "PUT /push/subscribe/user/subCond save subcond",
            "DELETE /push/subscribe/user/subCond delete subcond",
            "DELETE /push/subscribe/all clear subcond",
            "GET /push/subscribe/list pushmessages deal",
            "GET /push/activity/list activities guide",
            "POST /article/app/editor/article/save draft guide",
            "POST /article/app/editor/article/submit publish guide",
            "GET /article/app/editor/draft/list drafts guide",
            "GET /article/app/editor/article/{id} detail guide",
            "GET /article/app/info/{id} detail guide",
            "DELETE /article/info/{id} delete guide",
            "POST /article/{id}/like relate guide like",
            "DELETE /article/{id}/like unrelate guide like",
            "POST /article/{id}/favorite relate guide favorite",
            "DELETE /article/{id}/favorite unrelate guide favorite",
            "GET /comment/res/comments thread comment",
            "GET /comment/best/comments best comment",
            "GET /comment/res/quiz/comments quiz comment",
            "GET /deal/deal/list page deal",
            "POST /appapi/Log/impression create event",
            "GET /local/home/modules/new localhome localhome",
            "GET /local/home/feed/new localfeed business",
            "GET /local/home/newList localcate business",
            "GET /deal-sp/area/search/spList listas sp spList",
            "GET /deal-sp/area/search/hot-spList listas sp data",
            "GET /deal-sp/area/conditions-spList sps sp data",
            "GET /deal-sp/area/tag-info/user-defined one taginfo",
            "GET /ugc/oc/search/list ocsearch post",
            "POST /ugc/oc/search ocsearch post",
            "GET /post/app/mention/list one mention",
            "POST /my-publish/noState/feed published any",
            "GET /message/site/list conversation sitemessage",
            "GET /ugc/collection/info one collection",
            "POST /ugc/collection/content/list list post",
            "POST /message/site/send say sitemessage",
            "GET /advertisement/google/ad/list listas googlead googleAdList",
            "GET /ugc/tag/search listas tag tags",
            "GET /ugc/tag/converge/detail one tagconverge",
            "POST /article/channel/category/content/hot/recommend guides guide",
            "POST /article/channel/category/content/list guides guide",
            "GET /deal/home/ads homeads deal",

            "GET /ugc/find/content tagged post",
            "GET /ugc/tag/converge/contents tagged post",
            "GET /ugc/topic/tag/converge/tab/content tagged post",
            "GET /post/converge/label/search labels brand",
            "GET /post/publish/post/hot/brand hot brand",
            "GET /post/publish/post/brand/search search brand",
            "POST /complaint/submit create complaint",
            "GET /ugc/geo/search/addresses search geo",
            "GET /ugc/facebook/geo/near search geo",

            "GET /infrastructure/geoip/city ipcity nearbycity",

            "GET /deal-sp/area/preference-spList sps sp data",
            "GET /deal-sp/area/recommend-list sprecommend sp data",
            "GET /deal-sp/area/guessLike-spList sps sp data",
            "GET /deal-sp/area/surges sps sp data",
            "GET /deal-sp/area/history-spList seen sp data",
            "GET /ugc/recent/product/list seen sp",
            "GET /deal-sp/area/{id}/details-sps splists sp",
            "GET /deal-sp/area/filter-conditions sphot sp",
            "GET /deal-sp/area/conditions-spList-count spcount sp",
            "GET /deal-sp/area/filter/count spcount sp",
            "PUT /deal-sp/area/remove-favorite/{id} unrelate sp favorite",
            "GET /album/manage/list albums album",
            "GET /deal-sp/area/entrances list entrance", // the 抢好货 tab's row: its own records (categories, 品牌 type 4, 商家 type 3)
            "GET /user/search list user",
            "GET /user/list list user",

            "PATCH /push/subscribe/user/subCond save subcond",
            "GET /article/app/oversea-shopping/article/list guides guide",
            "GET /ugc/geo/info/by-user one geo",
            "GET /ugc/geo/info place geo",

            "GET /ucenter/user/invite/info own invitecenter",
            "GET /ucenter/user/invited/info own rewardcenter",
            "POST /ucenter/user/invite/link/generate invitelink invitelink",

            "GET /message/count counts message",
            "GET /personal-page/click-rank clickrank deal",
            "GET /rank/sp/list listas sp data",
            "GET /deal-sp/area/agg/filter/list listas sp data",
            "GET /deal-sp/area/aggregation/list listas sp spList",
            "GET /advertisement/mobile/ad/pribenex/list listas advertisement localAdvertisements",

            "GET /deal-sp/area/spList splist sp",
            "GET /deal-sp/area/simple-spList splist sp",
            "GET /deal-sp/area/feed splist sp",
            "GET /deal-sp/area/top-spList splist sp",
            "GET /deal-sp/area/recommendation-spList splist sp",
            "GET /deal-sp/area/search splist sp",
            "GET /deal-sp/area/{id}/item-list splist sp",
            "GET /deal-sp/area/{aggId}/spList splist sp", // also type/, category/, tag-key/ and filter/spList
            "GET /deal-sp/area/search/brands spoptions sp brand",
            "GET /deal-sp/area/search/stores spoptions sp store",
            "GET /deal-sp/area/home/order spboard sp",
            "GET /deal-sp/area/category/list list category",
            "GET /deal-sp/area/preferences sppreferences preference",
            "POST /deal-sp/area/preferences sppreferences preference",
            "POST /sp/oc/sp/collect spcollect sp",
            "POST /sp/oc/sp/update spcollect sp",
            "GET /sp/oc/info/by-url spbyurl sp",
            "GET /rank/deal/list hot deal",
            "GET /rank/ugc/list chart post",
            "GET /rank/page chart post",
            "GET /click-rank/mobile/feed chart post",
            "GET /ugc/content/channel/recommend essence post",

            "GET /ugc/result/resubmit held post",
            "POST /ugc/result/submit receipt event",
            "GET /ugc/topic/activity/prize/{topicId}/user/list prizes topic",
            "GET /ugc/app/discover/activities/has/prize hasprize topic",
            "GET /ugc/geo/hot/addresses search geo",
            "GET /ugc/geo/nearby/addresses search geo",
            "GET /ugc/geo/nearby/contents nearby post",
            "GET /ugc/facebook/geo/search search geo",
            "GET /ugc/follow/index/user/search followsearch user follow",
            "POST /ugc/oc/search/filter ocfilter post",
            "GET /ugc/topic/tag/hot hot topic",
            "GET /ugc/topic/tag/search search topic",
            "GET /ugc/topic/tag/converge/tab/list tabs topic",
            "GET /ugc/find/hot/recommend categorytagged post",
            "GET /ugc/recommend/guess/like/list guesslike post",

            "GET /article/channel/category/{id} detail guidecategory",
            "GET /article/app/editor/article/info/maps maps guide",
            "GET /disclosure/related-categories storecategories deal",
            "GET /disclosure/appeal/types names appealtype",
            "GET /disclosure/monthStar stars disclosure",
            "GET /disclosure/star/list starposts disclosure",
            "GET /disclosure/kvconfigs/one one kvconfig",
            "GET /store/store/subscription list store",
            "GET /deal/detail detail deal",
            "GET /deal/personal/home page deal",
            "GET /deal/rank/list hot deal",
            "GET /deal/trend/list list deal",
            "GET /deal/deal/{id}/guess-you-like alike deal models",
            "GET /deal/cms/deal/collection/{id} ofstore storecollection",
            "GET /deal/sp-vote/{id}/info spvote deal",
            "GET /deal/sp-vote/{id}/result spvote deal",
            "POST /deal/sp-vote/submit spvotesubmit deal",
            "POST /deal/sp-vote/{id}/follow spvotefollow deal",
            "GET /article/app/info/dynamic/{id} dynamic guide",
            "GET /article/{id}/app/relate/articles alike guide",
            "POST /infrastructure/content-safe/hasEmoji emoji content",
            "GET /local/ugc/recommend-business/list list business",
            "GET /article/vote/info one articlevote",
            "GET /disclosure/user/dis-check discheck disclosure",
            "GET /article/user/sorted/channel/category/list channels guidecategory",
            "GET /article/user/selected/channel/category/list channels guidecategory",
            "PUT /article/user/sorted/channel/category keepids channelorder",
            "POST /article/user/selected/channel/category keepids channelselection",
            "GET /common/ip/location ipcity nearbycity",

            "POST /album/{id}/add/content addcontent album",
            "POST /album/create/then/add/content createwith album",
            "GET /album/{id}/content/list contents album",
            "GET /album/edit/{id}/content/list contents album",
            "POST /album/remove/content removecontent album",
            "POST /album/content/list/sort sortcontent album",
            "POST /album/batch/move/content movecontent album",
            "GET /album/content/in holding album",
            "POST /album/fav/content/my-collection favorites any favorite",
            "POST /person-search/my-collection favorites any favorite",
            "GET /comment/biz-comment bizcomment comment",
            "POST /person-search/personal-page events feed",
            "POST /person-search/my-publish published any",
            "GET /user-reward/statistics rewardstats reward",
            "POST /user-reward/submit reward reward",
            "GET /service-recommend/switch recommendswitch user",
            "POST /service-recommend/switch recommendswitch user",
            "GET /ucenter/at/user/list mutual user",
            "GET /message/unread/info counts message",
            "GET /comment/relation/comments replies comment",
            "POST /my-collection/batch-cancel uncollect any",
            "POST /album/update/{id}/show/status save album",
            "GET /ucenter/avatar-pendant/info pendant avatarpendant",
            "POST /ucenter/avatar-pendant/ware pendant avatarpendant",
            "GET /ucenter/user/invited/reward own invitecenter",

    };

    /**
     * Answers a REST request with {code, message, data, total, hasMore}. A route the table does not
     * name works on the records seeded under its path (e.g. "ugc/topic/tag/hot"): GET lists them,
     * other methods store the body there.
     */
    public synchronized JSONObject rest(String method, String path, Map<String, String> query, JSONObject body, String token) {
        return rest(method, path, query, body, token, "");
    }

    /** As above; base is the server's address, which a topic's share link carries. */
    public synchronized JSONObject rest(String method, String path, Map<String, String> query, JSONObject body, String token, String base) {
        String user = tokens.get(token);
        english = false; // the REST requests name no language
        JSONObject in = new JSONObject(new LinkedHashMap<>());
        in.putAll(query);
        if (body != null) {
            in.putAll(body);
        }
        String route = restPath(path);
        Long cursor = number(in.get("time"));
        if ("/persnoal-page/feed".equals(route) && cursor != null && cursor > 0) {
            in.put("end", cursor - 1); // the profile feed's cursor: the records older than the last one shown
        }
        if (!empty(in.getString("searchText"))) {
            in.put("keyword", in.remove("searchText"));
        }
        if (route.startsWith("/disclosure/")) {
            anyGradeOrCategory(in);
        }
        Reply reply = null;
        String key = null;
        boolean asProtocol = false;
        for (String line : ROUTES) {
            String[] r = line.split(" ");
            Map<String, String> vars = match(r[1], route);
            if (!r[0].equals(method) || vars == null) {
                continue;
            }
            in.putAll(vars);
            String kind = r[3];
            String id = firstNonEmpty(in, "id", "blackUserId", "albumId", "spId", "subCondId", "draftId", "articleId");
            switch (r[2]) {
                case "draft":
                case "publish":
                    // An article saved as a draft lists among the user's drafts until it is submitted.
                    in.put("status", "draft".equals(r[2]) ? "draft" : "published");
                    in.put("id", id);
                    reply = !empty(id) && find(kind, id) != null ? update(kind, in, user) : create(kind, in, user, null, null);
                    if (reply.code == CODE_SUCCESS) {
                        JSONObject stored = find(kind, reply.data.getString("id"));
                        stored.put("draftId", stored.getString("id"));
                        reply = ok(new JSONObject(Collections.singletonMap(singular(kind), shown(kind, stored, user))));
                    }
                    key = singular(kind);
                    break;
                case "drafts":
                    in.put("status", "draft");
                    reply = list(kind, in, user, true);
                    key = plural(kind);
                    break;
                case "clear":
                    reply = delete(kind, new JSONObject(), user, "clear");
                    break;
                case "save":
                    reply = !empty(id) && find(kind, id) != null ? update(kind, in, user) : create(kind, in, user, null, null);
                    key = singular(kind);
                    break;
                case "create":
                    reply = create(kind, in, user, null, null);
                    key = singular(kind);
                    break;
                case "delete":
                    in.put("id", id);
                    reply = delete(kind, in, user, "delete");
                    break;
                case "detail":
                    in.put("id", id);
                    reply = detail(kind, in, user);
                    if ("topic".equals(kind) && reply.code == CODE_SUCCESS) { // its web address and share block (TopicTagDetailActivity's share) where the seed gives none
                        JSONObject topic = reply.data.getJSONObject("topic"), share = new JSONObject(new LinkedHashMap<>());
                        topic.putIfAbsent("referUrl", base + "/topic/" + id);
                        share.put("title", topic.get("name"));
                        share.put("desc", topic.get("description"));
                        share.put("imageUrl", topic.get("postImageUrl"));
                        share.put("link", topic.get("referUrl"));
                        topic.putIfAbsent("share", share);
                    }
                    // A user's profile (UserInfoResult) reads the user under "userInfo" in data.
                    key = "user".equals(kind) ? null : singular(kind);
                    break;
                case "relate":
                case "unrelate":
                    reply = relate(user, r[4], kind, id, "relate".equals(r[2]));
                    break;
                case "related":
                case "fans":
                    reply = listOf(plural(kind), related(owner(in, user), r[4], kind, "fans".equals(r[2])), in, user);
                    key = plural(kind);
                    break;
                case "mine":
                    reply = list(kind, in, user, true);
                    key = plural(kind);
                    break;
                case "hot":
                    in.put("orderBy", "likeNum");
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    break;
                case "followed":
                    List<JSONObject> posts = new ArrayList<>();
                    List<JSONObject> followed = related(user, "follow", "user", false);
                    followed.add(find("user", user)); // the follow feed holds the viewer's own posts too
                    for (JSONObject p : all(kind)) {
                        for (JSONObject u : followed) {
                            if (u == null) {
                                continue;
                            }
                            if (u.getString("id").equals(p.getString("userId"))) {
                                posts.add(p);
                            }
                        }
                    }
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : listOf(plural(kind), posts, in, user);
                    key = plural(kind);
                    break;
                case "profile":
                    // One path for both of the app's calls (UserApi.findUserByName): a name that another
                    // user holds opens that user's profile (UserProfileViewModel); any other name is the
                    // signed-in user's new nickname (EditNicknameActivity). Both read "userInfo" in data.
                    JSONObject namedUser = findUser(in.getString("name"));
                    reply = namedUser != null && !namedUser.getString("id").equals(user)
                            ? userReply(namedUser.getString("id"), user) : updateUser(in, user, base);
                    break;
                case "thread":
                    // A resource's comments as the comment pages read them (CommentList): a page of
                    // the newest threads under newCommentList, each with its replies under
                    // relationComments, with the counts; none is marked hot. resInfo holds the
                    // record the comments are on (where it allows replies). hasImageComment: a thread has
                    // pictures (images as shown); asked with hasImageComment=true, only those threads.
                    List<JSONObject> all = commentsOf(String.valueOf(in.getString("resType")), String.valueOf(in.getString("resId")));
                    List<JSONObject> roots = new ArrayList<>();
                    List<JSONObject> pictured = new ArrayList<>();
                    for (JSONObject c : all) {
                        if (empty(replyOf(c))) {
                            roots.add(c);
                            Object pics = shown("comment", c, user).get("images");
                            if (pics instanceof List && !((List<?>) pics).isEmpty()) {
                                pictured.add(c);
                            }
                        }
                    }
                    boolean picturesOnly = "true".equals(in.getString("hasImageComment"));
                    Reply comments = listOf("comments", picturesOnly ? pictured : roots, in, user);
                    for (Object root : comments.data.getJSONArray("comments")) {
                        withReplies((JSONObject) root, all, user);
                    }
                    JSONObject thread = new JSONObject(new LinkedHashMap<>());
                    thread.put("newCommentList", comments.data.get("comments"));
                    thread.put("hotCommentList", new JSONArray());
                    thread.put("commentTotalNum", all.size());
                    thread.put("commentNewNum", (picturesOnly ? pictured : roots).size());
                    thread.put("hasImageComment", !pictured.isEmpty());
                    thread.put("resInfo", resInfo(String.valueOf(in.getString("resType")), String.valueOf(in.getString("resId")), user));
                    thread.put("total", comments.data.get("total"));
                    thread.put("hasMore", comments.data.get("hasMore"));
                    reply = ok(thread);
                    break;
                case "best":
                    // The hot comments wall (ArticleStats): the comments on records of resType, the
                    // most liked first, a page at a time under comments, with the total.
                    List<JSONObject> best = new ArrayList<>();
                    String resType = in.getString("resType");
                    for (JSONObject c : all(kind)) {
                        String of = firstNonEmpty(c, "resType", "type", "parentKind"); // type: as the app sends it (comment/add)
                        if (empty(resType) || resType.equals(of) || ("deal".equals(resType) && !empty(c.getString("dealId")))) {
                            best.add(c);
                        }
                    }
                    JSONObject byLikes = new JSONObject(new LinkedHashMap<>(in));
                    byLikes.put("sort", "hot");
                    reply = listOf("comments", best, byLikes, user);
                    for (Object o : reply.data.getJSONArray("comments")) { // each with the deal it is on as that deal is answered (dealInfo: its title, picture, nComment)
                        JSONObject c = (JSONObject) o, on = findOrChannelItem("deal", String.valueOf(firstNonEmpty(c, "dealId", "deal".equals(firstNonEmpty(c, "resType", "type")) ? "resId" : "dealId")));
                        if (on != null) {
                            c.put("dealInfo", shown("deal", on, user));
                        }
                    }
                    break;
                case "quiz":
                    // A resource's questions as the quiz panel reads them (CommentsResponseData):
                    // the comments of kind "comment" marked quiz, a page of them with the count.
                    List<JSONObject> asked = new ArrayList<>();
                    for (JSONObject c : commentsOf(String.valueOf(in.getString("resType")), String.valueOf(in.getString("resId")))) {
                        if (c.getBooleanValue("quiz")) {
                            asked.add(c);
                        }
                    }
                    Reply questions = listOf("comments", asked, in, user);
                    JSONObject quiz = new JSONObject(new LinkedHashMap<>());
                    quiz.put("quizCommentList", questions.data.get("comments"));
                    quiz.put("quizTotalNum", questions.data.get("total"));
                    reply = ok(quiz);
                    break;
                case "page":
                    // A page of a list as one object: {deals, total, page, pageSize, hasMore}; "New" (the home's
                    // 最新) is the newest list: every deal, as in deal/deal/list.
                    JSONObject paged = new JSONObject(new LinkedHashMap<>(in));
                    if ("New".equals(in.getString("category"))) {
                        paged.remove("category");
                    }
                    if (!empty(in.getString("end"))) {
                        paged.remove("page"); // end (the last row's time less 1) is the cursor: the records older than it, from the first
                    }
                    reply = list(kind, paged, user, false);
                    if (reply.code == CODE_SUCCESS && !empty(in.getString("storeId"))) {
                        reply.data.put("store", storeOf(in.getString("storeId"))); // a store's deals: the store too
                    }
                    if ("deal".equals(kind) && reply.code == CODE_SUCCESS && firstInt(in, 1, "pageNum", "page") == 1) {
                        List<JSONObject> banners = new ArrayList<>(); // the first page carries its category's banners, as deal/deal/list does
                        for (JSONObject b : all("banner")) {
                            if (empty(paged.getString("category")) || empty(b.getString("category")) || has(b.get("category"), paged.getString("category"))) {
                                banners.add(b);
                            }
                        }
                        reply.data.put("banners", listOf("banners", banners, new JSONObject(), user).data.get("banners"));
                    }
                    for (JSONObject c : reply.code == CODE_SUCCESS && !empty(in.getString("category")) ? all("category") : new ArrayList<JSONObject>()) {
                        if (in.getString("category").equals(firstNonEmpty(c, "category_id", "id"))) {
                            reply.data.put("category", c); // a category's deals: the category too, whose name is the list's title
                        }
                    }
                    break;
                case "search":
                    if ("deal".equals(in.getString("type")) || "deal".equals(kind)) {
                        // The deal tab of the content search: one object, the deals under "deals"
                        // (with total and hasMore, and as counts), the products holding the keyword under "sp";
                        // expired false (显示已过期 off) leaves out the isExpired deals; where only they match, the answer
                        // holds them, flagged "expired" (the page then ticks 显示已过期 and lists them).
                        in.remove("type");
                        if ("false".equals(in.getString("expired"))) {
                            in.put("isExpired", "false");
                        }
                        reply = list("deal", in, user, false);
                        if (reply.code == CODE_SUCCESS) {
                            boolean live = reply.data.getIntValue("total") > 0 || in.remove("isExpired") == null;
                            if (!live) {
                                reply = list("deal", in, user, false);
                            }
                            reply.data.put("expired", !live && reply.data.getIntValue("total") > 0);
                            reply.data.put("deals", reply.data.remove(plural("deal")));
                            reply.data.put("counts", reply.data.get("total"));
                            JSONObject word = new JSONObject(Collections.singletonMap("keyword", in.getString("keyword")));
                            reply.data.put("sp", list("sp", word, user, false).data.get("sps"));
                            reply.data.put("spPosition", reply.data.getJSONArray("sp").isEmpty() ? 0 : 1); // where the deals page puts them (1: first); 0 hides them beside deals
                        }
                        break;
                    }
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    break;
                case "listas":
                    // A page of a list as one object, its records under the name the route gives:
                    // {spList, total, page, pageSize, hasMore}.
                    reply = list(kind, in, user, false);
                    if (reply.code == CODE_SUCCESS) {
                        reply.data.put(r[4], reply.data.remove(plural(kind)));
                    }
                    break;
                case "home":
                    // A user's home list (UserApi2.listHomeContent): its "recommend" flag asks to
                    // leave out blocked users' posts; it filters nothing here.
                    in.remove("recommend");
                    in.remove("id");
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    break;
                case "conversation":
                    // A conversation with an official account (MessageList): a page of the messages
                    // to and from officialUserId, newest first, under messages, beside the two sides.
                    in.put("orderBy", "createTime");
                    reply = list(kind, in, user, false);
                    if (reply.code == CODE_SUCCESS) {
                        reply.data.put("messages", reply.data.remove(plural(kind)));
                        reply.data.put("user", side(user));
                        reply.data.put("officialUser", side(in.getString("officialUserId")));
                    }
                    break;
                case "say":
                    // A message to an official account, stored as sent now by the signed-in user
                    // (none for a request without a token), and answered as stored (MessageInfo).
                    JSONObject said = new JSONObject(new LinkedHashMap<>(in));
                    said.remove("id");
                    said.put("senderId", user);
                    said.put("createTime", System.currentTimeMillis());
                    reply = ok(new JSONObject(new LinkedHashMap<>(store(kind, said, user))));
                    break;
                case "place":
                    // A relation's place (the composer's place from a business page): the geo record of that id and type.
                    in.put("relationId", in.remove("id"));
                    in.put("relationType", in.remove("type"));
                case "one":
                    // A read of one object (a page's modules): the record of the asked id (a tag's page),
                    // else the newest record matching the query; a tag's page of an id none holds, named
                    // by no tag, is unknown.
                    reply = list(kind, in, user, false);
                    if (reply.code == CODE_SUCCESS) {
                        List<?> found = reply.data.getJSONArray(plural(kind));
                        JSONObject ofId = find(kind, in.getString("id"));
                        reply = ofId != null ? ok(new JSONObject(Collections.singletonMap(kind, shown(kind, ofId, user))))
                                : "tagconverge".equals(kind) && !empty(in.getString("id")) && empty(in.getString("tag"))
                                ? fail(CODE_FAILED, "tag " + in.getString("id") + " not found")
                                : found.isEmpty() ? fail(CODE_FAILED, "no " + kind)
                                : ok(new JSONObject(Collections.singletonMap(kind, found.get(0))));
                    }
                    String nested = "mention".equals(kind) ? "deals" : "evaluation".equals(kind) ? "hotList" : null; // a post's mentioned deals (MentionDealListAdapter, opened by dealId) and the evaluation index's 热门 cards (a post, else an article, by id, as they open) read as the records they name
                    if (nested != null && reply.code == CODE_SUCCESS && reply.data.getJSONObject(kind).get(nested) instanceof List) {
                        JSONArray read = new JSONArray();
                        for (Object o : reply.data.getJSONObject(kind).getJSONArray(nested)) {
                            String k = "deals".equals(nested) ? "deal" : "post".equals(((JSONObject) o).getString("contentType")) ? "post" : "guide", named = firstNonEmpty((JSONObject) o, k + "Id", "id");
                            JSONObject rec = named == null ? null : findOrChannelItem(k, named);
                            read.add(rec == null ? o : new JSONObject(new LinkedHashMap<>((JSONObject) o)).fluentPutAll(shown(k, rec, user)));
                        }
                        reply = ok(new JSONObject(Collections.singletonMap(kind, new JSONObject(new LinkedHashMap<>(reply.data.getJSONObject(kind))).fluentPut(nested, read))));
                    }
                    JSONObject conv = reply.code == CODE_SUCCESS && "tagconverge".equals(kind) ? new JSONObject(new LinkedHashMap<>(reply.data.getJSONObject(kind))) : null;
                    if (conv != null && conv.get(conv.getString("type")) instanceof JSONObject) { // the tag it shows with the viewer's follow (tag/addLike, brand/addlike) and its count
                        JSONObject t = new JSONObject(new LinkedHashMap<>(conv.getJSONObject(conv.getString("type"))));
                        t.put("isLike", related(user, "like", "tag", String.valueOf(t.get("id"))));
                        t.put("likeNum", count("like", "tag", String.valueOf(t.get("id"))));
                        reply = ok(new JSONObject(Collections.singletonMap(kind, conv.fluentPut(conv.getString("type"), t))));
                    }
                    key = kind;
                    break;
                case "localhome": {
                    // The local home's modules (HomePageData): the city's newest "localhome" record, if
                    // any (share info, entrances), with its feed tabs {id, name}: the top business
                    // categories ("bizcategory" records without a parentId) of the city's businesses.
                    JSONObject q = new JSONObject();
                    q.put("cityId", in.getString("cityId"));
                    List<?> pages = list(kind, q, user, false).data.getJSONArray(plural(kind));
                    JSONObject home = new JSONObject(new LinkedHashMap<>(pages.isEmpty() ? new JSONObject() : (JSONObject) pages.get(0)));
                    Set<String> tops = new HashSet<>();
                    for (JSONObject b : all("business")) {
                        if (String.valueOf(b.get("cityId")).equals(in.getString("cityId"))) {
                            tops.add(b.getString("topCategoryId"));
                        }
                    }
                    JSONArray feeds = new JSONArray();
                    for (JSONObject c : all("bizcategory")) {
                        if (empty(c.getString("parentId")) && tops.contains(c.getString("id"))) {
                            JSONObject feed = new JSONObject(new LinkedHashMap<>());
                            feed.put("id", c.get("id"));
                            feed.put("name", c.get("name"));
                            feeds.add(feed);
                        }
                    }
                    home.put("feeds", feeds);
                    reply = ok(new JSONObject(Collections.singletonMap(kind, home)));
                    key = kind;
                    break;
                }
                case "localcate": {
                    // A local category page (LocalSearchResult): its tabs (headerList: the top business
                    // categories of the city's businesses) and a page of the city's businesses of the
                    // asked top category (every one on the all tab, id 0), sub-category and county (the
                    // filters' choices; id 0: all) in the chosen sort as local items, as localfeed; the filters (cateCount:
                    // the "bizcategory", countyCount: the "county" records) list {id, name, total} of
                    // each holding the tab's businesses (by subCategoryId, countyId), after one for all.
                    JSONObject q = new JSONObject();
                    for (String k : new String[] {"cityId", "topCategoryId", "subCategoryId", "countyId", "page", "size", "sort"}) {
                        q.put(k, "0".equals(in.getString(k)) ? null : in.get(k));
                    }
                    reply = list(kind, q, user, false);
                    JSONObject tabQuery = new JSONObject();
                    tabQuery.put("cityId", q.get("cityId"));
                    tabQuery.put("topCategoryId", q.get("topCategoryId"));
                    List<JSONObject> tab = new ArrayList<>();
                    for (JSONObject b : all(kind)) {
                        if (matches(b, tabQuery)) {
                            tab.add(b);
                        }
                    }
                    for (String[] filter : new String[][] {{"cateCount", "bizcategory", "subCategoryId"}, {"countyCount", "county", "countyId"}}) {
                        JSONArray entries = new JSONArray();
                        entries.add(Map.of("id", "0", "name", english ? "All" : "全部", "total", tab.size()));
                        for (JSONObject c : all(filter[1])) {
                            long total = tab.stream().filter(b -> c.getString("id").equals(b.getString(filter[2]))).count();
                            if (total > 0) {
                                entries.add(Map.of("id", c.getString("id"), "name", c.getString("name"), "total", total));
                            }
                        }
                        reply.data.put(filter[0], entries);
                    }
                    JSONArray items = new JSONArray();
                    for (Object b : reply.data.getJSONArray(plural(kind))) {
                        JSONObject item = new JSONObject(new LinkedHashMap<>());
                        item.put("type", "local_business");
                        item.put("object", b);
                        item.put("scheme", Collections.singletonMap("scheme", "belvonor://local/business/show?id=" + ((JSONObject) b).get("id")));
                        items.add(item);
                    }
                    reply.data.put("objects", items);
                    JSONObject home = rest("GET", "/local/home/modules/new", Collections.singletonMap("cityId", in.getString("cityId")), null, null);
                    reply.data.put("headerList", home.getJSONObject("data").get("feeds"));
                    break;
                }
                case "localfeed": {
                    // A local home feed tab's page (LocalModel): the city's businesses of the tab's top
                    // category (feedId: their topCategoryId), each {type: local_business, object, scheme:
                    // the business page}.
                    in.put("topCategoryId", in.remove("feedId"));
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    JSONArray models = new JSONArray();
                    for (Object b : reply.data.getJSONArray(key)) {
                        JSONObject model = new JSONObject(new LinkedHashMap<>());
                        model.put("type", "local_business");
                        model.put("object", b);
                        model.put("scheme", Collections.singletonMap("scheme", "belvonor://local/business/show?id=" + ((JSONObject) b).get("id")));
                        models.add(model);
                    }
                    reply.data.put(key, models);
                    break;
                }
                case "homeads":
                    // A category's home ads (HomeAdData): its banners (the store entrances) and its
                    // advertisements, the records of no category counting for every one.
                    JSONObject ads = new JSONObject(new LinkedHashMap<>());
                    ads.put("banners", ofCategory("banner", in.getString("categoryId"), user));
                    ads.put("advertisements", ofCategory("advertisement", in.getString("categoryId"), user));
                    for (Object o : (List<?>) ads.get("advertisements")) { // a promotion shows its picture and title as its banner (AdItem.banner)
                        JSONObject ad = (JSONObject) o;
                        if ("promotion".equals(ad.getString("type")) && ad.get("banner") == null && !empty(ad.getString("image"))) {
                            ad.put("banner", Map.of("image", ad.getString("image"), "title", String.valueOf(ad.getString("title"))));
                        }
                        readNamed(ad, user); // a post's, guide's or deal's own card
                        JSONArray objList = ad.getJSONArray("objList");
                        if (objList != null) {
                            JSONArray objs = new JSONArray(); // a card's posts and guides
                            for (Object e : objList) {
                                JSONObject obj = new JSONObject(new LinkedHashMap<>((JSONObject) e));
                                readNamed(obj, user);
                                objs.add(obj);
                            }
                            ad.put("objList", objs);
                        }
                    }
                    reply = ok(ads);
                    break;

                case "tagged":
                    // The post feeds (explore, a tag's page, a topic's tabs): the posts, those that
                    // name the asked tag, topic and tab when asked.
                    reply = listOf(plural(kind), tagged(in), in, user);
                    key = plural(kind);
                    break;
                case "labels":
                    // A photo's tag search (SearchResult): the brands and the users whose names hold
                    // the keyword; no prices are kept.
                    JSONObject labels = new JSONObject(new LinkedHashMap<>());
                    labels.put("brands", list(kind, in, user, false).data.get(plural(kind)));
                    labels.put("users", list("user", in, user, false).data.get("users"));
                    labels.put("prices", new JSONArray());
                    reply = ok(labels);
                    break;

                case "nearby": {
                    // The posts near a place (the nearby page): those whose place (geoAddressInfo, else their
                    // own lat/lon) lies within half a degree of the request's lat/lon; the place's relation steers.
                    Double lat = in.getDouble("lat");
                    Double lon = in.getDouble("lon");
                    in.remove("relationType");
                    in.remove("relationId");
                    JSONObject q = carried(all(kind), in);
                    List<JSONObject> near = new ArrayList<>();
                    for (JSONObject p : all(kind)) {
                        JSONObject at = p.getJSONObject("geoAddressInfo") != null ? p.getJSONObject("geoAddressInfo") : p;
                        if (matches(p, q) && (lat == null || lon == null
                                || at.get("lat") != null && at.get("lon") != null && distance(at, lat, lon) <= 0.5)) {
                            near.add(p);
                        }
                    }
                    reply = listOf(plural(kind), near, in, user);
                    key = plural(kind);
                    break;
                }
                case "ipcity": {
                    // The city of an IP address (NearbyCity): the "nearbycity" record of that ip,
                    // else the newest one that names no ip (where this stand-in's callers are).
                    JSONObject city = null;
                    for (JSONObject c : all(kind)) {
                        if (empty(c.getString("ip")) ? city == null || empty(city.getString("ip"))
                                : c.getString("ip").equals(in.getString("ip"))) {
                            city = c;
                        }
                    }
                    reply = city == null ? fail(CODE_FAILED, "no city for " + in.getString("ip")) : ok(shown(kind, city, user));
                    break;
                }

                case "spdetail":
                    // A product's detail, which the signed-in user has now seen (the history lists).
                    if (user != null && find(kind, id) != null) {
                        relate(user, "view", kind, id, true);
                    }
                    in.put("id", id);
                    reply = detail(kind, in, user);
                    key = singular(kind);
                    if (reply.code == CODE_SUCCESS) { // the product's favourite as ProductDetail reads it
                        reply.data.getJSONObject(key).put("favorite", related(user, "favorite", kind, id));
                    }
                    break;
                case "spfavorite":
                    // The favourite switch: the body's addFav (true when absent) sets or clears it.
                    reply = relate(user, r[4], kind, id, !"false".equals(String.valueOf(in.get("addFav"))));
                    break;
                case "sps":
                    // A page of products that match the filter, as one object {data, total, ...}.
                    reply = spPage(in, user, r[4]);
                    break;
                case "seen":
                    // The products the signed-in user has seen, the latest first (none without a user);
                    // as one object under the route's name, else as the list itself.
                    reply = listOf(plural(kind), related(owner(in, user), "view", kind, false), spQuery(in), user);
                    if (r.length > 4) {
                        reply.data.put(r[4], reply.data.remove(plural(kind)));
                    } else {
                        key = plural(kind);
                    }
                    break;
                case "splists":
                    reply = spLists(id, in, user);
                    break;
                case "spcount":
                    // How many products match the filter: the number itself.
                    reply = ok(new JSONObject());
                    key = "count";
                    reply.data.put(key, spFound(in, null).size());
                    break;
                case "sphot":
                    reply = spHot(in, user);
                    break;
                case "albums":
                    // The signed-in user's albums, to pick one for a content (contentId/contentType).
                    Object contentId = in.remove("contentId");
                    Object contentType = in.remove("contentType");
                    in.remove("contentOptType");
                    reply = list(kind, in, user, true);
                    key = plural(kind);
                    for (Object a : reply.code == CODE_SUCCESS ? reply.data.getJSONArray(key) : new JSONArray()) { // inAlbum: it holds the content
                        ((JSONObject) a).put("inAlbum", albumItem(((JSONObject) a).getString("id"), String.valueOf(contentType), String.valueOf(contentId)) != null);
                    }
                    break;

                case "guides":
                    // A guide list's body (UgcApiClient.buildQueryBody): collectionType says how its category
                    // lists combine and sourceIds names the sources; a category is {firstId, secondId, thirdId}.
                    in.remove("collectionType");
                    in.remove("id");
                    if (in.get("sourceIds") != null) {
                        in.put("sourceId", in.remove("sourceIds"));
                    }
                    JSONArray categoryIds = new JSONArray();
                    for (String list : new String[] {"channelCategories", "destinationCategories"}) {
                        Object named = in.remove(list);
                        for (Object c : named instanceof JSONArray ? (JSONArray) named : new JSONArray()) {
                            String wanted = firstNonEmpty((JSONObject) c, "thirdId", "secondId", "firstId");
                            categoryIds.add(wanted);
                            for (JSONObject channel : all("guidecategory")) { // and the guides of its sub-categories
                                subCategories(channel, wanted, false, categoryIds);
                            }
                        }
                    }
                    if (!categoryIds.isEmpty()) {
                        in.put("categoryId", categoryIds);
                    }
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    break;
                case "pushmessages":
                    // The 订阅 feed (PushMessage): the deals of the user's rules as messages {id, type, time,
                    // matchedTip, matchedCondId, deal}; subCondId keeps one rule's, subCondIdExcluded the others',
                    // pushType editor_push the promoted deals; hiddenExpired leaves out the expired ones.
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : listOf("messages", pushMessages(user, in), in, user);
                    key = "messages";
                    break;
                case "activities":
                    // The 消息 tab's 攻略 page (FeedItem): the guides, each as {id, type guide, title, date (its
                    // publishing time), guide with its author, scheme opening the guide}.
                    reply = list(kind, in, user, false);
                    if (reply.code == CODE_SUCCESS) {
                        JSONArray items = new JSONArray();
                        for (Object o : reply.data.getJSONArray(plural(kind))) {
                            JSONObject g = (JSONObject) o;
                            withAuthor(g);
                            JSONObject item = new JSONObject(new LinkedHashMap<>());
                            item.put("id", g.getString("id"));
                            item.put("type", "guide");
                            item.put("title", g.getString("title"));
                            item.put("date", g.get("publishedTime"));
                            item.put("guide", g);
                            item.put("scheme", Collections.singletonMap("scheme", "belvonor://guide/show?id=" + g.getString("id")));
                            items.add(item);
                        }
                        reply.data.put("items", items);
                    }
                    key = "items";
                    break;
                case "rules":
                case "rulefilters":
                    // The user's push rules: as RuleItem (their categories and store by name), or as the
                    // feed's filters (PushRule: id, filterLabel, hasMatchedDeal).
                    in.remove("requestSource"); // which screen asks, no field of a rule
                    reply = list(kind, in, user, true);
                    if (reply.code == CODE_SUCCESS) {
                        JSONArray rules = new JSONArray();
                        for (Object o : reply.data.getJSONArray(plural(kind))) {
                            rules.add(ruleShown((JSONObject) o, user, "rulefilters".equals(r[2])));
                        }
                        reply.data.put("rules", rules);
                    }
                    key = "rules";
                    break;

                case "feed":
                    reply = feed(r[4], owner(in, user), in, user);
                    key = "items";
                    break;
                case "published":
                    reply = published(owner(in, user), in, user);
                    break;
                case "own":
                case "invitelink":
                    // The invite center and the reward center (one object each): the newest seeded
                    // record of the kind, the user's own or one for everybody; a generated invite
                    // link is the newest link record with the user as its inviter.
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : lookup(kind, kind, new JSONObject(), user);
                    if (reply.code == CODE_SUCCESS && reply.data.get(kind) == null) {
                        reply = fail(CODE_FAILED, "no " + kind);
                    }
                    key = kind;
                    if (reply.code == CODE_SUCCESS && "invitelink".equals(r[2]) && empty(reply.data.getJSONObject(kind).getString("url"))) {
                        reply = fail(CODE_FAILED, "no invite link"); // a link record with no url to hand out
                    } else if (reply.code == CODE_SUCCESS && "invitelink".equals(r[2])) {
                        JSONObject link = new JSONObject(new LinkedHashMap<>(reply.data.getJSONObject(kind)));
                        link.put("url", link.getString("url") + (link.getString("url").contains("?") ? "&" : "?") + "inviter=" + user);
                        reply = ok(new JSONObject(Collections.singletonMap(kind, link)));
                    }
                    break;

                case "clickrank":
                    // the personal page's ranking (DealBundle): the most liked deals and single products, and
                    // the ranking page's link (DeepLinkRouter.handleChartsUri) as its scheme
                    JSONObject hot = new JSONObject();
                    hot.put("orderBy", "likeNum");
                    hot.put("pageSize", 10);
                    JSONObject bundle = new JSONObject(new LinkedHashMap<>());
                    bundle.put("deals", list("deal", hot, user, false).data.get("deals"));
                    bundle.put("spList", list("sp", hot, user, false).data.get("sps"));
                    bundle.put("scheme", Collections.singletonMap("scheme", "belvonor://charts/main"));
                    reply = ok(new JSONObject(Collections.singletonMap("bundle", bundle)));
                    key = "bundle";
                    break;
                case "counts":
                    // The app sends no lastTime (nothing of it keeps one): the time of the member's last count.
                    if (empty(in.getString("lastTime")) && !empty(in.getString("memberId"))) {
                        in.put("lastTime", countedAt.get(in.getString("memberId")));
                    }
                    if (!empty(in.getString("memberId"))) {
                        countedAt.put(in.getString("memberId"), now());
                    }
                    reply = unreadCounts(in, user);
                    key = "counts";
                    break;

                case "splist":
                    // A product list read as the list itself (List<ProductDetail2>), with total and hasMore.
                    reply = spPage(in, user, "sps");
                    key = "sps";
                    break;
                case "sprecommend":
                    // The recommended products: a page object ({data, total}) for the tab (SpApi.loadByIds);
                    // the list itself for the calls that name a category or a resource (SpApi.kt's).
                    reply = spPage(in, user, r[4]);
                    key = empty(in.getString("categoryId")) && empty(in.getString("resId")) ? null : r[4];
                    break;
                case "spboard": {
                    // The tab's board (HomePageData blocks): "seen" when the user has seen products (the app
                    // fills it from history-spList), then a "subject" block for each subject marked isHome, by
                    // its sort, with its products (those naming it in spSubjectIds, else the list it was given).
                    JSONArray board = new JSONArray();
                    if (user != null && !related(user, "view", kind, false).isEmpty()) {
                        board.add(new JSONObject(Collections.singletonMap("type", "seen")));
                    }
                    List<JSONObject> home = new ArrayList<>();
                    for (JSONObject s : all("subject")) {
                        if (s.getBooleanValue("isHome")) {
                            home.add(s);
                        }
                    }
                    home.sort(Comparator.comparingInt(s -> s.getIntValue("sort")));
                    for (JSONObject s : home) {
                        JSONObject subject = shown("subject", s, user);
                        withProducts(subject, s.getString("id"), user);
                        JSONObject block = new JSONObject(new LinkedHashMap<>());
                        block.put("type", "subject");
                        block.put("subject", subject);
                        board.add(block);
                    }
                    for (JSONObject a : all("tagagginfo")) { // an aggregation marked isHome: a "tagAgg" block (TagGroup, its aggId the id its 查看全部 opens)
                        if (a.getBooleanValue("isHome")) {
                            JSONObject group = new JSONObject(new LinkedHashMap<>(a));
                            group.put("id", a.get("aggId"));
                            group.put("tagTotal", a.getJSONArray("tags") == null ? 0 : a.getJSONArray("tags").size());
                            JSONObject block = new JSONObject(new LinkedHashMap<>());
                            block.put("type", "tagAgg");
                            block.put("tagAgg", group);
                            board.add(block);
                        }
                    }
                    reply = ok(new JSONObject(Collections.singletonMap("board", board)));
                    key = "board";
                    break;
                }
                case "sppreferences":
                    // The user's single-product preferences (PreferenceOption): a POST's "data" list replaces
                    // them; a GET answers them (none for a visitor).
                    if ("POST".equals(method) && user != null) {
                        delete(kind, new JSONObject(), user, "clear");
                        for (Object o : in.get("data") instanceof JSONArray ? in.getJSONArray("data") : new JSONArray()) {
                            JSONObject option = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                            option.remove("id");
                            store(kind, option, user);
                        }
                    }
                    reply = user == null ? ("POST".equals(method) ? fail(CODE_NOT_LOGIN, "not logged in")
                            : ok(new JSONObject(Collections.singletonMap(plural(kind), new JSONArray()))))
                            : list(kind, new JSONObject(), user, true);
                    key = plural(kind);
                    break;
                case "subjectinfo":
                    // A subject by its id, or by its name where the id names none (a link names it by its title).
                    for (JSONObject named : find(kind, id) == null && !empty(in.getString("name")) ? all(kind) : new ArrayList<JSONObject>()) {
                        if (in.getString("name").equals(firstNonEmpty(named, "title", "name"))) {
                            id = named.getString("id");
                        }
                    }
                    in.put("id", id);
                    reply = detail(kind, in, user);
                    key = singular(kind);
                    if (reply.code == CODE_SUCCESS && reply.data.getJSONObject(key).get("group") instanceof Collection) {
                        // Its groups (SubjectInfo), each with its products: those naming the group's id in spSubjectIds.
                        JSONArray groups = new JSONArray();
                        for (Object o : (Collection<?>) reply.data.getJSONObject(key).get("group")) {
                            @SuppressWarnings("unchecked") JSONObject group = new JSONObject(new LinkedHashMap<>((Map<String, Object>) o)); // seeded as JSON or as maps
                            withProducts(group, group.getString("id"), user);
                            groups.add(group);
                        }
                        reply.data.getJSONObject(key).put("group", groups);
                    }
                    break;
                case "spcollect": {
                    // A good the user adds or edits in the goods editor (read back as ProductDetail2): kept as an sp
                    // record under the names a product has (titleCn, finalPriceNum/Code, convertedProductUrl, imgUrl);
                    // an edit of the user's own good updates it, another makes the user's own.
                    JSONObject good = new JSONObject(new LinkedHashMap<>());
                    good.put("titleCn", in.get("title"));
                    good.put("displayTitle", in.get("title"));
                    good.put("brandNameCn", in.get("brand"));
                    good.put("finalPriceNum", in.get("price"));
                    good.put("finalPriceCode", in.get("currencyCode"));
                    good.put("convertedProductUrl", in.get("link"));
                    JSONArray imgs = in.get("imgUrls") instanceof JSONArray ? in.getJSONArray("imgUrls") : new JSONArray();
                    if (!imgs.isEmpty()) {
                        good.put("imgUrls", imgs);
                        good.put("imgUrl", imgs.get(0));
                    }
                    good.values().removeIf(java.util.Objects::isNull);
                    JSONObject own = find(kind, id);
                    if (own != null && user != null && user.equals(own.getString("userId"))) {
                        good.put("id", id);
                        reply = update(kind, good, user);
                    } else {
                        reply = create(kind, good, user, null, null);
                    }
                    key = singular(kind);
                    break;
                }
                case "spbyurl": {
                    // The product of a link (or of its id, as the goods editor asks): the record itself.
                    JSONObject found = null;
                    for (JSONObject sp : all(kind)) {
                        if (String.valueOf(in.get("url")).equals(sp.getString("id")) || String.valueOf(in.get("url")).equals(sp.getString("convertedProductUrl"))) {
                            found = sp;
                        }
                    }
                    reply = found == null ? fail(CODE_FAILED, "no sp for " + in.get("url")) : ok(shown(kind, found, user));
                    break;
                }
                case "chart": {
                    // A chart of posts or guides (type "post"/"guide"), the most liked first; category "0" is every one.
                    String of = "guide".equals(in.getString("type")) ? "guide" : kind;
                    in.remove("type");
                    if ("0".equals(in.getString("categoryId"))) {
                        in.remove("categoryId");
                    }
                    in.put("orderBy", "likeNum");
                    reply = list(of, in, user, false);
                    key = plural(of);
                    break;
                }
                case "essence": {
                    // 晒单攻略's 更多 (GuidePostListTabFragment: contentType post, guide, or none for both): the posts and
                    // guides themselves, each with the contentType its card reads; recommend picks those marked so.
                    String type = in.getString("contentType");
                    in.remove("contentType");
                    List<JSONObject> found = new ArrayList<>();
                    for (String k : new String[] {kind, "guide"}) {
                        JSONObject filter = carried(all(k), in);
                        all(k).stream().filter(p -> (empty(type) || k.equals(type)) && matches(p, filter)).forEach(found::add);
                    }
                    reply = listOf(plural(kind), found, in, user);
                    key = plural(kind);
                    withCardType(reply.data.getJSONArray(key));
                    break;
                }
                case "spoptions": {
                    // The brands or the stores that carry products under the filter (SPTagBrandStore: id, name,
                    // spNum), the most products first; the list's own ids filter nothing, the keyword picks by name.
                    JSONObject q = new JSONObject(new LinkedHashMap<>(in));
                    q.remove(r[4] + "Ids");
                    String word = String.valueOf(q.remove("keyword") == null ? "" : in.get("keyword")).toLowerCase(Locale.ROOT);
                    Map<String, JSONObject> options = new LinkedHashMap<>();
                    for (JSONObject sp : spFound(q, null)) {
                        JSONObject named = find(r[4], sp.getString(r[4] + "Id"));
                        option(options, sp.getString(r[4] + "Id"), named != null ? named.getString("name")
                                : "brand".equals(r[4]) ? firstNonEmpty(sp, "brandNameCn", "brandNameEn") : sp.getString("storeName"));
                    }
                    List<JSONObject> found = new ArrayList<>();
                    for (JSONObject o : options.values()) {
                        o.put("spNum", o.remove("num"));
                        if (o.getString("name").toLowerCase(Locale.ROOT).contains(word)) {
                            found.add(o);
                        }
                    }
                    q.put("orderBy", "spNum");
                    reply = listOf(plural(r[4]), found, q, user);
                    key = plural(r[4]);
                    break;
                }
                case "spsimilar": {
                    // A product's similar products (ProductListResult): the others sharing a tag with it.
                    JSONObject sp = find(kind, id);
                    List<JSONObject> similar = new ArrayList<>();
                    for (JSONObject o : spFound(in, id)) {
                        if (sp != null && !Collections.disjoint(spTags(o), spTags(sp))) {
                            similar.add(o);
                        }
                    }
                    reply = sp == null ? fail(CODE_FAILED, "sp " + id + " not found") : listOf(r[4], similar, spQuery(in), user);
                    break;
                }

                case "held": {
                    // A failed post's retry (resubmit?uuid=): 1 when a post or article sent with that uuid is
                    // stored (the app then drops its draft), 0 when not (the app sends it again).
                    int held = 0;
                    for (String k : new String[] {kind, "guide"}) {
                        for (JSONObject p : all(k)) {
                            held |= !empty(in.getString("uuid")) && in.getString("uuid").equals(p.getString("uuid")) ? 1 : 0;
                        }
                    }
                    reply = ok(new JSONObject(Collections.singletonMap("held", held)));
                    key = "held";
                    break;
                }
                case "receipt":
                    // A report kept as a record (a post's failed send), answered with its id as text.
                    reply = create(kind, in, user, null, null);
                    key = "id";
                    break;
                case "prizes":
                    // A topic's prize winners (its prizeUsers), as users with their prize.
                    reply = listOf("users", prizeUsers(find(kind, in.getString("topicId")), user), in, user);
                    key = "users";
                    break;
                case "followsearch": {
                    // The users the signed-in user follows whose names hold the keyword (the composer's @ search).
                    List<JSONObject> follows = new ArrayList<>();
                    JSONObject named = new JSONObject(Collections.singletonMap("keyword", in.get("keyword")));
                    for (JSONObject u : related(user, r[4], kind, false)) {
                        if (matches(u, named)) {
                            follows.add(u);
                        }
                    }
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : listOf(plural(kind), follows, in, user);
                    key = plural(kind);
                    break;
                }
                case "ocsearch":
                    // The content search (contentType, searchText, hotWords): the posts and guides found, a page of them,
                    // each answered as its own record (its kind's likes, counts and author) with the contentType its card reads.
                    List<JSONObject> hits = new ArrayList<>();
                    ocFound(kind, in, user).forEach(p -> hits.add(find(p.containsKey("postId") ? kind : "guide", p.getString("id"))));
                    reply = listOf(plural(kind), hits, in, user);
                    key = plural(kind);
                    withCardType(reply.data.getJSONArray(key));
                    break;
                case "ocfilter": {
                    // The content search's filters (ArticleDirectory), counted from the posts found: their
                    // content types, their tags (also the hot words to narrow by) and how many there are.
                    List<JSONObject> found = ocFound(kind, in, user);
                    Map<String, JSONObject> types = new LinkedHashMap<>();
                    Map<String, JSONObject> tags = new LinkedHashMap<>();
                    for (JSONObject p : found) {
                        counted(types, p.getString("contentType"));
                        for (String t : tagNames(p)) {
                            counted(tags, t);
                        }
                    }
                    types.values().forEach(t -> t.put("nameCn", CONTENT_TYPES.getOrDefault(t.getString("name"), t.getString("name"))));
                    JSONObject directory = new JSONObject(new LinkedHashMap<>());
                    directory.put("types", new ArrayList<>(types.values()));
                    directory.put("tags", new ArrayList<>(tags.values()));
                    directory.put("hotKeyWords", new ArrayList<>(tags.values()));
                    directory.put("totalNum", found.size());
                    reply = ok(directory);
                    break;
                }
                case "categorytagged":
                    // A post category's list (PostListFragment's hot-recommend categories): the posts whose tags name it.
                    in.put("tagId", in.remove("ugcCategoryLevel1Id"));
                    reply = listOf(plural(kind), tagged(in), in, user);
                    key = plural(kind);
                    break;
                case "guesslike": {
                    if ("deal".equals(in.getString("type"))) {
                        // A deal's posts and guides (its page's 相关晒货与攻略): those naming it (dealId), the most liked first.
                        List<JSONObject> about = new ArrayList<>();
                        for (String k : new String[] {kind, "guide"}) {
                            all(k).stream().filter(p -> in.getString("id").equals(p.getString("dealId"))).forEach(about::add);
                        }
                        in.put("orderBy", "likeNum");
                        reply = listOf(plural(kind), about, in, user);
                        key = plural(kind);
                        withCardType(reply.data.getJSONArray(key));
                        break;
                    }
                    // The posts a post's page offers below it: the others that share a tag or topic with it,
                    // else the other posts; the most liked first.
                    JSONObject seen = find(kind, in.getString("id"));
                    List<JSONObject> alike = new ArrayList<>();
                    List<JSONObject> others = new ArrayList<>();
                    for (JSONObject p : all(kind)) {
                        if (seen != null && p != seen) {
                            (tagNames(p).stream().anyMatch(tagNames(seen)::contains) ? alike : others).add(p);
                        }
                    }
                    in.put("orderBy", "likeNum");
                    reply = seen == null ? fail(CODE_FAILED, "no " + kind + " " + in.getString("id"))
                            : listOf(plural(kind), alike.isEmpty() ? others : alike, in, user);
                    key = plural(kind);
                    break;
                }
                case "tabs": {
                    // A topic's tabs (List<TagInfo>): the tabList its record holds.
                    JSONObject topic = find(kind, in.getString("topicId"));
                    Object tabs = topic == null ? null : topic.get("tabList");
                    reply = topic == null ? fail(CODE_FAILED, "no " + kind + " " + in.getString("topicId"))
                            : ok(new JSONObject(Collections.singletonMap("tabs", tabs instanceof Collection ? tabs : new JSONArray())));
                    key = "tabs";
                    break;
                }
                case "hasprize": {
                    // Whether the signed-in user is among a topic's prize winners: a bare boolean.
                    boolean won = false;
                    for (JSONObject t : all(kind)) {
                        for (JSONObject u : prizeUsers(t, user)) {
                            won |= user != null && user.equals(u.getString("id"));
                        }
                    }
                    reply = ok(new JSONObject(Collections.singletonMap("hasPrize", won)));
                    key = "hasPrize";
                    break;
                }

                case "maps":
                    // Several records by their ids ("3,5"), as a map of each id to its record.
                    JSONObject byId = new JSONObject(new LinkedHashMap<>());
                    for (String one : String.valueOf(in.getString("ids")).split(",")) {
                        JSONObject x = find(kind, one.trim());
                        if (x != null) {
                            byId.put(x.getString("id"), shown(kind, x, user));
                        }
                    }
                    reply = ok(byId);
                    break;
                case "storecategories":
                    // A product link's categories (EditDisclosureActivity): the category ids that the deals
                    // of the store whose url has the link's host name carry, as words.
                    reply = ok(new JSONObject(Collections.singletonMap("ids", storeCategories(in.getString("storeUrl"), kind))));
                    key = "ids";
                    break;
                case "names":
                    // A list read as words (the appeal reasons): the names of the kind's records, in the order given.
                    JSONArray names = new JSONArray();
                    for (JSONObject x : all(kind)) {
                        names.add(firstNonEmpty(x, "name", "title"));
                    }
                    reply = ok(new JSONObject(Collections.singletonMap("names", names)));
                    key = "names";
                    break;
                case "stars":
                    // The month's stars (a bare list of MonthStarUser): the users with the most records
                    // of the kind this month, with their number, a page of them.
                    reply = ok(new JSONObject());
                    reply.items = monthStars(kind, in);
                    break;
                case "starposts":
                    // The stars' tab (DisclosureItem): the records of the kind by the month's stars, newest first.
                    List<JSONObject> byStars = new ArrayList<>();
                    JSONObject everyStar = new JSONObject(Collections.singletonMap("size", Integer.MAX_VALUE));
                    for (Object star : monthStars(kind, everyStar)) {
                        for (JSONObject x : all(kind)) {
                            if (((JSONObject) star).getString("userId").equals(x.getString("userId"))) {
                                byStars.add(x);
                            }
                        }
                    }
                    reply = listOf(plural(kind), byStars, in, user);
                    key = plural(kind);
                    break;
                case "alike":
                    // Records like the one named (a deal's guess-you-like, an article's related ones): those
                    // that share a category with it or with the asked categoryIds, newest first; "models"
                    // answers them as feed entries {type, object} (LocalModel).
                    JSONObject named = findOrChannelItem(kind, id); // a disclosure's or local item's deal too
                    Set<String> cats = categoriesOf(named);
                    for (String c : String.valueOf(in.getOrDefault("categoryIds", "")).split(",")) {
                        if (!c.trim().isEmpty()) {
                            cats.add(c.trim());
                        }
                    }
                    List<JSONObject> alike = new ArrayList<>();
                    for (JSONObject x : all(kind)) {
                        if (x != named && !Collections.disjoint(cats, categoriesOf(x))) {
                            alike.add(x);
                        }
                    }
                    JSONObject paging = new JSONObject(new LinkedHashMap<>(in));
                    paging.remove("id");
                    reply = listOf(plural(kind), alike, paging, user);
                    key = plural(kind);
                    if (r.length > 4) {
                        JSONArray models = new JSONArray();
                        for (Object x : reply.data.getJSONArray(key)) {
                            JSONObject model = new JSONObject(new LinkedHashMap<>());
                            model.put("type", kind);
                            model.put("object", x);
                            models.add(model);
                        }
                        reply.data.put(key, models);
                    }
                    break;
                case "ofstore":
                    // A deal's store collections (StoreCollection): the records of the kind of the deal's store.
                    JSONObject ofDeal = find("deal", id);
                    JSONObject byStore = new JSONObject();
                    byStore.put("storeId", ofDeal == null ? null : ofDeal.getString("storeId"));
                    reply = ofDeal == null || empty(byStore.getString("storeId")) ? listOf(plural(kind), new ArrayList<>(), in, user)
                            : list(kind, byStore, user, false);
                    key = plural(kind);
                    break;
                case "dynamic":
                    // A record's counts and the viewer's relations (DynamicInfo), which the detail merges in:
                    // its author (the user shownOf its userId, unless it names one), likes, favourites, comments.
                    JSONObject shownOf = findOrChannelItem(kind, id);
                    if (shownOf == null) {
                        reply = fail(CODE_FAILED, kind + " " + id + " not found");
                        break;
                    }
                    JSONObject counted = shown(kind, shownOf, user);
                    JSONObject dynamic = new JSONObject(new LinkedHashMap<>());
                    for (String f : new String[] {"viewNum", "shareNum", "commentDisabled", "author"}) {
                        dynamic.put(f, shownOf.get(f));
                    }
                    dynamic.put("shareUserCount", counted.get("shareUserCount"));
                    dynamic.put("likeNum", counted.get("likeNum"));
                    dynamic.put("favoriteNum", counted.get("favNum"));
                    dynamic.put("commentNum", counted.get("commentNum"));
                    dynamic.put("isLike", counted.get("isLike"));
                    dynamic.put("isFavorite", counted.get("isFav"));
                    JSONObject writer = find("user", shownOf.getString("userId"));
                    if (dynamic.get("author") == null && writer != null) {
                        JSONObject author = shown("user", writer, user);
                        dynamic.put("author", author);
                    }
                    reply = ok(dynamic);
                    break;
                case "emoji":
                    // Whether a title and a content hold emoji (ContentItem): 1 where one does, else 0.
                    JSONObject checked = new JSONObject(new LinkedHashMap<>());
                    for (String f : new String[] {"title", "content"}) {
                        checked.put(f, String.valueOf(in.getOrDefault(f, "")).codePoints()
                                .anyMatch(c -> c >= 0x1F000 || (c >= 0x2600 && c <= 0x27BF)) ? 1 : 0);
                    }
                    reply = ok(checked);
                    break;
                case "discheck":
                    // A post's disclosure link (ApiResult): code 0, or 1 with a message when a record of the
                    // kind already names that link.
                    JSONObject check = new JSONObject(new LinkedHashMap<>());
                    check.put("code", 0);
                    for (JSONObject x : all(kind)) {
                        String link = in.getString("url");
                        if (!empty(link) && (link.equals(x.getString("originalUrl")) || link.equals(x.getString("referUrl")) || link.equals(x.getString("url")))) {
                            check.put("code", 1);
                            check.put("error", "This link has been disclosed: " + firstNonEmpty(x, "title", "id"));
                        }
                    }
                    reply = ok(check);
                    break;
                case "keepids":
                    // The user's channel order or choice (categoryIds): kept as the user's one record of the kind.
                    if (user == null) {
                        reply = fail(CODE_NOT_LOGIN, "not logged in");
                        break;
                    }
                    all(kind).removeIf(x -> user.equals(x.getString("userId")));
                    reply = create(kind, new JSONObject(Collections.singletonMap("categoryIds", in.get("categoryIds"))), user, null, null);
                    break;
                case "channels":
                    // The guide channels (CategoryNode): in the user's saved order (channelorder), each
                    // marked choose when the user chose it (channelselection; all when the user chose none);
                    // the selected list holds the chosen ones only.
                    List<Object> order = idsKept("channelorder", user);
                    List<Object> chosen = idsKept("channelselection", user);
                    List<JSONObject> channels = new ArrayList<>();
                    for (JSONObject x : all(kind)) {
                        JSONObject channel = shown(kind, x, user);
                        channel.put("choose", chosen.isEmpty() || chosen.contains(x.getString("id")));
                        if (!route.contains("/selected/") || channel.getBooleanValue("choose")) {
                            channels.add(channel);
                        }
                    }
                    channels.sort(Comparator.comparingInt(c -> order.contains(c.getString("id")) ? order.indexOf(c.getString("id")) : order.size()));
                    reply = ok(new JSONObject(Collections.singletonMap("channels", new JSONArray(new ArrayList<>(channels)))));
                    key = "channels";
                    break;
                case "spvote":
                    // A deal's product vote (SpFollowState): whether the user follows it, and the groups of
                    // its spGroups that the user voted in, with each product's votes and the user's.
                    JSONObject voted = find(kind, id);
                    reply = voted == null ? fail(CODE_FAILED, kind + " " + id + " not found") : ok(voteState(voted, user));
                    break;
                case "spvotefollow":
                    reply = relate(user, "votefollow", kind, id, true);
                    if (reply.code == CODE_SUCCESS) {
                        reply = ok(voteAnswer(1, "已关注投票", "You follow the vote"));
                    }
                    break;
                case "spvotesubmit":
                    // A vote (dealId, voteId, spIds): kept once per user and group; code 1 voted, 2 the vote
                    // has ended (spVote.status 3), 3 already voted.
                    reply = submitVote(find(kind, in.getString("dealId")), in, user);
                    break;

                case "addcontent":
                    // A content ({dataType, collectionId}) kept in one of the user's albums.
                    reply = toAlbum(id, Collections.singletonList(in), user);
                    key = kind;
                    break;
                case "createwith":
                    // A new album ({album}) that holds the content ({content: {contentId, contentType}}) at once.
                    JSONObject made = in.getJSONObject("album") == null ? new JSONObject() : in.getJSONObject("album");
                    reply = create(kind, made, user, null, null);
                    if (reply.code == CODE_SUCCESS && in.getJSONObject("content") != null) {
                        reply = toAlbum(reply.data.getString("id"), Collections.singletonList(in.getJSONObject("content")), user);
                    }
                    key = kind;
                    break;
                case "contents":
                    // An album's contents as a feed (TargetListResponse), in the album's order.
                    reply = find(kind, id) == null ? fail(CODE_FAILED, "no album " + id) : feedPage("items", albumFeed(id, user), in);
                    key = "items";
                    break;
                case "removecontent":
                case "sortcontent":
                case "movecontent":
                    // The selection ({id, contentList, targetAlbumIds}): taken out of the album, put in
                    // the order of its orderNums, or moved to the target albums.
                    reply = albumSelection(r[2], in, user);
                    key = kind;
                    break;
                case "holding":
                    // The user's newest album that holds the content (contentId, contentType), inAlbum; else none.
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : ok(new JSONObject());
                    for (JSONObject a : user == null ? new ArrayList<JSONObject>() : all(kind)) {
                        if (user.equals(a.getString("userId")) && albumItem(a.getString("id"), in.getString("contentType"), in.getString("contentId")) != null) {
                            reply = ok(shown(kind, a, user));
                            reply.data.put("inAlbum", true);
                        }
                    }
                    break;
                case "favorites":
                    // The user's favourites (the my-collection feed) that hold the keywords, each
                    // inAlbum when the album (albumId) holds it.
                    reply = favorites(r[4], in, user);
                    key = "items";
                    break;
                case "bizcomment":
                    // One comment of a resource (CommentReply): the comment with its replies, the
                    // record it is on (resData) and resType.
                    reply = bizComment(in, user);
                    break;
                case "rewardstats":
                    reply = rewardStats(in, user);
                    break;
                case "reward":
                    // RewardResponse reads the protocol's answer: result {code, tips} and responseData.
                    reply = reward(in, user);
                    asProtocol = true;
                    break;
                case "recommendswitch":
                    // The personalised-content switch (UserInfo.on) of the signed-in user: on until turned off (POST ?on=).
                    if (find(kind, user) == null) {
                        reply = fail(CODE_NOT_LOGIN, "not logged in");
                        break;
                    }
                    if ("POST".equals(method)) {
                        find(kind, user).put("on", Boolean.parseBoolean(in.getString("on")));
                    }
                    reply = ok(shown(kind, find(kind, user), user));
                    reply.data.putIfAbsent("on", true);
                    break;
                case "mutual":
                    // The users to @ (AtListResponse): those the signed-in user follows, with isInterFollow
                    // only those who follow back; a page of them.
                    List<JSONObject> follows = new ArrayList<>();
                    for (JSONObject u : related(user, "follow", kind, false)) {
                        if (!"true".equals(in.getString("isInterFollow")) || related(u.getString("id"), "follow", kind, user)) {
                            follows.add(u);
                        }
                    }
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : listOf(plural(kind), follows, in, user);
                    key = plural(kind);
                    break;
                case "replies":
                    // A page of a comment's replies (commentId), oldest first (sort "desc": newest first), each with the comment it answers.
                    JSONObject head = new JSONObject(new LinkedHashMap<>());
                    head.put("id", in.getString("commentId"));
                    withReplies(head, all(kind), user);
                    List<JSONObject> replies = head.getJSONArray("relationComments").toJavaList(JSONObject.class);
                    if ("desc".equals(in.getString("sort"))) {
                        Collections.reverse(replies);
                    }
                    reply = feedPage("comments", replies, in);
                    key = "comments";
                    break;
                case "uncollect":
                    // Favourites given up ({collectionList: [{dataType, collectionId}]}) as BatchResult: {successList, failList}.
                    JSONObject batch = new JSONObject(new LinkedHashMap<>());
                    batch.put("successList", new JSONArray());
                    batch.put("failList", new JSONArray());
                    for (Object o : in.getJSONArray("collectionList") == null ? new JSONArray() : in.getJSONArray("collectionList")) {
                        JSONObject k = (JSONObject) o;
                        String of = feedKind(k.getString("dataType"));
                        boolean gone = of != null && relate(user, "favorite", of, k.getString("collectionId"), false).code == CODE_SUCCESS;
                        batch.getJSONArray(gone ? "successList" : "failList").add(k);
                    }
                    reply = user == null ? fail(CODE_NOT_LOGIN, "not logged in") : ok(batch);
                    break;
                case "pendant":
                    // The avatar frame offered to the user (AvatarInfo: the newest "avatarpendant" record, the
                    // user's or everybody's, hasAvatar, wearStatus); wearing one (avatarPendantId) answers the user.
                    JSONObject me = find("user", user);
                    JSONObject pendant = me == null ? null : (JSONObject) lookup(kind, kind, new JSONObject(), user).data.get(kind);
                    if (me != null && "POST".equals(method)) {
                        reply = find(kind, in.getString("avatarPendantId")) == null ? fail(CODE_FAILED, "no avatar frame " + in.getString("avatarPendantId"))
                                : ok(shown("user", me, user));
                        if (reply.code == CODE_SUCCESS) {
                            me.put("avatarPendantId", in.getString("avatarPendantId"));
                        }
                    } else if (pendant != null) {
                        reply = ok(new JSONObject(new LinkedHashMap<>(pendant)));
                        reply.data.put("hasAvatar", !empty(firstNonEmpty(me, "avatar", "avatarUrl")));
                        reply.data.put("wearStatus", pendant.getString("id").equals(me.getString("avatarPendantId")) ? "worn" : "unworn");
                    } else {
                        reply = fail(me == null ? CODE_NOT_LOGIN : CODE_FAILED, me == null ? "not logged in" : "no avatar frame");
                    }
                    break;
                case "events":
                    // A user's events on the profile (ContentListResponse), and their search (keywords).
                    reply = feedPage("events", events(in, user), in);
                    key = "events";
                    break;

                default:
                    in.remove("id");
                    if ("entrance".equals(kind)) {
                        in.put("orderBy", "time asc"); // the 抢好货 row in its set order: the app takes its last entry for 全部分类
                    }
                    reply = list(kind, in, user, false);
                    key = plural(kind);
                    break;
            }
            break;
        }
        if (reply == null) {
            String named = route.substring(1).toLowerCase(Locale.ROOT); // as seed() names it
            if ("GET".equals(method)) {
                reply = list(named, in, user, false);
                key = plural(named);
                String word = route.replaceAll("(/\\d+)+$", "").substring(route.replaceAll("(/\\d+)+$", "").lastIndexOf('/') + 1);
                if (reply.code == CODE_SUCCESS && (word.equals("count") || word.endsWith("-count"))) {
                    key = "total"; // a count: the number of the matching records
                } else if (reply.code == CODE_SUCCESS && ONE.contains(word)) {
                    // a read of one thing (its last word says so): the newest matching record, or an empty one
                    List<?> found = reply.data.getJSONArray(plural(named));
                    reply = ok(new JSONObject(Collections.singletonMap(named, found.isEmpty() ? new JSONObject() : found.get(0))));
                    key = named;
                }
            } else {
                reply = create(named, in, user, null, null);
                key = singular(named);
            }
        }
        if (reply.items != null) { // an answer that is a list itself (a bare List that the class reads)
            return new JSONObject(Collections.singletonMap("bare", reply.items));
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("code", reply.code);
        out.put("message", said(reply.tips));
        out.put("data", reply.data == null ? null : key == null ? reply.data : reply.data.get(key));
        if (asProtocol) { // an answer read as the protocol's: result {code, tips} and responseData
            out.put("result", new JSONObject(new LinkedHashMap<>(Map.of("code", reply.code, "tips", said(reply.tips)))));
            out.put("responseData", JSON.parse(JSON.toJSONString(out.get("data")))); // a copy: no "$ref" to data
        }
        if (reply.data != null && reply.data.containsKey("total")) {
            out.put("total", reply.data.get("total"));
            out.put("hasMore", reply.data.get("hasMore"));
        }
        return out;
    }

    /** One side of a conversation ({id, name, avatar}): the stored user of that id, or the id alone. */
    private JSONObject side(String id) {
        JSONObject u = find("user", id);
        JSONObject side = new JSONObject(new LinkedHashMap<>());
        side.put("id", id == null ? "" : id);
        if (u != null) {
            side.put("name", u.getString("name"));
            side.put("avatar", firstNonEmpty(u, "avatar", "avatarUrl"));
        }
        return side;
    }

    /** A file sent as a request's whole body (FileUploadService): kept under /files/, answered as an image {url}. */
    public synchronized JSONObject upload(String name, byte[] bytes, String base) {
        String stored = (++seq) + "-" + (empty(name) ? "file" : name);
        files.put(stored, bytes);
        JSONObject image = new JSONObject(new LinkedHashMap<>());
        image.put("url", base + "/files/" + stored);
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("code", CODE_SUCCESS);
        out.put("message", "");
        out.put("data", image);
        return out;
    }

    private static String hostOf(String url) {
        try {
            return url == null ? null : java.net.URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A disclosure list's grade "new"/"all" (an order, not a grade) and category "all" filter nothing. */
    private static JSONObject anyGradeOrCategory(JSONObject in) {
        if ("all".equals(in.getString("category"))) {
            in.remove("category");
        }
        if ("all".equals(in.getString("grade")) || "new".equals(in.getString("grade"))) {
            in.remove("grade");
        }
        return in;
    }

    /** The path without "/dmsdk", "/api" and the version parts: /api/post/v1/app/info/7 is /post/app/info/7. */
    static String restPath(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty() && !"dmsdk".equals(part) && !"api".equals(part) && !part.matches("v\\d+")) {
                sb.append('/').append(part);
            }
        }
        return sb.toString();
    }

    private static Map<String, String> match(String template, String path) {
        String[] t = template.split("/");
        String[] p = path.split("/");
        if (t.length != p.length) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < t.length; i++) {
            if (t[i].startsWith("{")) {
                vars.put(t[i].substring(1, t[i].length() - 1), p[i]);
            } else if (!t[i].equals(p[i])) {
                return null;
            }
        }
        return vars;
    }

    private static String firstNonEmpty(JSONObject in, String... keys) {
        for (String k : keys) {
            if (!empty(in.getString(k))) {
                return in.getString(k);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------- users

    private Reply register(JSONObject in) {
        for (String f : new String[] {"name", "email", "password"}) {
            if (empty(in.getString(f))) {
                return fail(CODE_FAILED, "missing " + f);
            }
        }
        if (findUser(in.getString("email")) != null || findUser(in.getString("name")) != null) {
            return fail(CODE_FAILED, "user exists");
        }
        String id = addUser(in.getString("name"), in.getString("email"), in.getString("password"));
        return signIn(id);
    }

    private Reply login(JSONObject in) {
        String loginType = in.getString("loginType");
        if ("mobile".equals(loginType)) { // a number and the code sent to it (LoginOrBindByMobileActivity)
            String number = in.getString("phoneNumber");
            if (!smsCodeFits(empty(number) ? null : smsOf(number), in.getString("inputAuthCode"))) {
                return fail(CODE_FAILED, "wrong sms code");
            }
            for (JSONObject u : all("user")) {
                if (number.equals(u.getString("phoneNumber")) || number.equals(u.getString("phone"))) {
                    return signIn(u.getString("id"));
                }
            }
            return fail(CODE_USER_NONEXIST, "no such user");
        }
        if (loginType != null && !"0".equals(loginType)) {
            // Third-party sign-in: only accounts bound to that open id get in.
            JSONObject bind = in.getJSONObject("bindInfo");
            String openId = bind == null ? null : bind.getString("openId");
            for (JSONObject u : all("user")) {
                JSONObject b = u.getJSONObject("bindInfo");
                if (openId != null && b != null && openId.equals(b.getString("openId"))) {
                    return signIn(u.getString("id"));
                }
            }
            return fail(CODE_THIRD_PARTY_NOT_BOUND, "account not bound");
        }
        // The app sends the password encrypted with the real server's public key, which only that
        // server's private key opens: this stand-in signs a registered user in by email or phone
        // without reading the password.
        String name = firstNonEmpty(in, "email", "phoneNumber", "name");
        if (empty(name) || empty(in.getString("password"))) {
            return fail(CODE_FAILED, "missing email or password");
        }
        JSONObject u = findUser(name);
        for (JSONObject p : all("user")) {
            if (u == null && (name.equals(p.getString("phoneNumber")) || name.equals(p.getString("phone")))) {
                u = p;
            }
        }
        if (u == null) {
            return fail(CODE_USER_NONEXIST, "no such user");
        }
        return signIn(u.getString("id"));
    }

    private Reply signIn(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        Reply r = userReply(userId, userId);
        r.data.put("token", token);
        return r;
    }

    private Reply userReply(String id, String viewer) {
        JSONObject u = find("user", id);
        if (u == null) {
            return fail(CODE_USER_NONEXIST, "no such user");
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("userInfo", shown("user", u, viewer));
        return ok(data);
    }

    private Reply profile(JSONObject in, String user) {
        String id = !empty(in.getString("id")) ? in.getString("id") : user;
        if (empty(in.getString("id")) && findUser(in.getString("name")) != null) { // a user by name (the @name tag page)
            id = findUser(in.getString("name")).getString("id");
        }
        Reply r = userReply(id, user);
        if (r.code != CODE_SUCCESS) {
            return r;
        }
        JSONObject q = new JSONObject();
        q.put("userId", id);
        q.put("pageNum", in.get("pageNum"));
        q.put("pageSize", in.get("pageSize"));
        r.data.putAll(list("post", q, user, false).data);
        return r;
    }

    private Reply updateUser(JSONObject in, String user, String base) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        JSONObject u = find("user", user);
        if (!empty(in.getString("avatar")) && !in.getString("avatar").startsWith("http")) { // the picture itself (base64): kept under /files/, the avatar is its address
            files.put((++seq) + "-avatar.png", java.util.Base64.getMimeDecoder().decode(in.getString("avatar")));
            in.put("avatar", base + "/files/" + seq + "-avatar.png");
        }
        if (!empty(in.getString("newPassword"))) {
            String old = in.getString("oldPassword") != null ? in.getString("oldPassword") : in.getString("password");
            if (!u.getString("password").equals(old)) {
                return fail(CODE_FAILED, "wrong password");
            }
            u.put("password", in.getString("newPassword"));
        }
        for (String f : new String[] {"name", "avatar"}) {
            if (!empty(in.getString(f))) {
                u.put(f, in.getString(f));
            }
        }
        return userReply(user, user);
    }

    /** Binds or unbinds a third-party account (so that its sign-in finds the user), asks for a mail, or closes the account. */
    private Reply account(String what, JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        JSONObject u = find("user", user);
        JSONObject bind = in.getJSONObject("bindInfo") != null ? in.getJSONObject("bindInfo") : in;
        switch (what) {
            case "bind":
                if (empty(bind.getString("openId"))) {
                    return fail(CODE_FAILED, "missing openId");
                }
                if ("mobile".equals(bind.getString("type"))) { // a number whose code was checked (verifySmsAuthCode's token)
                    JSONObject sms = smsOf(bind.getString("openId"));
                    if (sms == null || empty(bind.getString("smsAccessToken")) || !bind.getString("smsAccessToken").equals(sms.getString("smsAccessToken"))) {
                        return fail(CODE_FAILED, "wrong sms code");
                    }
                    u.put("phoneNumber", bind.getString("openId"));
                    JSONArray accounts = u.getJSONArray("thirdPartyAccounts") == null ? new JSONArray() : u.getJSONArray("thirdPartyAccounts");
                    accounts.removeIf(a -> "mobile".equals(((JSONObject) a).getString("type")));
                    accounts.add(new JSONObject(Map.of("type", "mobile", "openId", bind.getString("openId"))));
                    u.put("thirdPartyAccounts", accounts); // the bound accounts, as UserProfile reads them
                    return userReply(user, user);
                }
                u.put("bindInfo", bind);
                return userReply(user, user);
            case "unbind":
                u.remove("bindInfo");
                return userReply(user, user);
            case "sendactivemail":
                return empty(in.getString("newEmail")) && empty(u.getString("email"))
                        ? fail(CODE_FAILED, "missing newEmail") : ok(new JSONObject());
            default:
                all("user").remove(u);
                tokens.values().removeIf(user::equals);
                relations.removeIf(x -> user.equals(x.getString("userId")) || ("user".equals(x.getString("kind")) && user.equals(x.getString("targetId"))));
                return ok(new JSONObject());
        }
    }

    // --------------------------------------------------------------------------------------- sms

    /** The slider picture's width and height and its piece's side, in the picture's pixels; how far from its gap a slid piece may stop. */
    private static final int CAPTCHA_WIDTH = 280, CAPTCHA_HEIGHT = 160, PIECE = 40, SLACK = 4;
    private final java.util.Random random = new java.util.Random();

    /**
     * The codes that the app's server sends by SMS, kept here as one "sms" record a number: the
     * slider picture (generateSmsAuthImage: a plain background with a gap and the piece that fills
     * it, base64 PNGs, and the gap's y; its x stays in the record), the slide (verifySmsAuthImage:
     * an x within SLACK of the gap "sends" a six-digit code, kept as the record's code and printed),
     * and the code's check (verifySmsAuthCode: a token that a mobile bind then names).
     */
    private Reply sms(String verb, JSONObject in) {
        String number = in.getString("phoneNumber");
        if (empty(number)) {
            return fail(CODE_FAILED, "missing phoneNumber");
        }
        JSONObject sms = smsOf(number);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        switch (verb) {
            case "generatesmsauthimage": {
                if (sms == null) {
                    sms = store("sms", new JSONObject(new LinkedHashMap<>(Map.of("phoneNumber", number))), null);
                }
                int x = PIECE + random.nextInt(CAPTCHA_WIDTH - 2 * PIECE);
                int y = random.nextInt(CAPTCHA_HEIGHT - PIECE);
                sms.put("scene", in.getString("scene"));
                sms.put("positionX", x);
                data.put("bigImage", png(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, x, y));
                data.put("smallImage", png(PIECE, PIECE, -1, -1));
                data.put("positionY", y);
                return ok(data);
            }
            case "verifysmsauthimage": {
                Object gap = sms == null ? null : sms.remove("positionX"); // a picture is slid once
                if (gap == null || Math.abs((Integer) gap - in.getIntValue("positionX")) > SLACK) {
                    return fail(CODE_CAPTCHA_MISSED, "slider missed its gap");
                }
                sms.put("code", String.format("%06d", random.nextInt(1000000)));
                System.out.println("sms " + number + " " + sms.getString("code"));
                return ok(data);
            }
            default:
                if (!smsCodeFits(sms, in.getString("inputAuthCode"))) {
                    return fail(CODE_FAILED, "wrong sms code");
                }
                sms.put("smsAccessToken", UUID.randomUUID().toString());
                data.put("phoneNumber", number);
                data.put("smsAccessToken", sms.getString("smsAccessToken"));
                return ok(data);
        }
    }

    private JSONObject smsOf(String number) {
        for (JSONObject sms : all("sms")) {
            if (sms.getString("phoneNumber").equals(number)) {
                return sms;
            }
        }
        return null;
    }

    /** Whether the code is the one kept in the number's sms record (null: no code was sent). */
    private static boolean smsCodeFits(JSONObject sms, String code) {
        return sms != null && !empty(code) && code.equals(sms.getString("code"));
    }

    /** A plain base64 PNG: grey with a dark square gap of PIECE px at x, y, or (x &lt; 0) the orange piece. */
    private static String png(int width, int height, int x, int y) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(x < 0 ? 0xFF9800 : 0xCFD8DC));
        g.fillRect(0, 0, width, height);
        if (x >= 0) {
            g.setColor(new java.awt.Color(0x455A64));
            g.fillRect(x, y, PIECE, PIECE);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private JSONObject findUser(String nameOrEmail) {
        if (empty(nameOrEmail)) {
            return null;
        }
        for (JSONObject u : all("user")) {
            if (nameOrEmail.equalsIgnoreCase(u.getString("email")) || nameOrEmail.equals(u.getString("name"))) {
                return u;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------- records

    /** list(kind, ...), its records also under the name the app reads them by. */
    private Reply listAlsoUnder(String name, String kind, JSONObject in, String user, boolean own) {
        Reply listed = list(kind, in, user, own);
        if (listed.code == CODE_SUCCESS) {
            listed.data.put(name, listed.data.get(plural(kind)));
        }
        return listed;
    }

    private Reply list(String kind, JSONObject in, String user, boolean own) {
        boolean mine = own || PRIVATE.contains(kind);
        if (mine && user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        List<JSONObject> found = new ArrayList<>();
        String ownerId = mine ? user : in.getString("userId");
        JSONObject q = carried(all(kind), in);
        for (JSONObject r : all(kind)) {
            if (matches(r, q) && (ownerId == null || ownerId.equals(r.getString("userId")))) {
                found.add(r);
            }
        }
        return listOf(plural(kind), found, in, user);
    }

    /** The request without the fields that no record of the list carries (a flag such as isPersonalized filters nothing). */
    private static JSONObject carried(List<JSONObject> records, JSONObject in) {
        JSONObject q = new JSONObject(new LinkedHashMap<>(in));
        q.keySet().removeIf(key -> !CONTROL.contains(key) && records.stream().noneMatch(r -> field(r, key) != null));
        return q;
    }

    /** A record's field of a request's name: a plural "...Ids" also names the record's single "...Id" (categoryIds a deal's category list). */
    private static Object field(JSONObject r, String key) {
        Object f = r.get(key) != null || !key.endsWith("Ids") ? r.get(key) : r.get(key.substring(0, key.length() - 1));
        return f != null || !"categoryIds".equals(key) ? f : r.get("category");
    }

    private boolean matches(JSONObject r, JSONObject in) {
        for (Map.Entry<String, Object> e : in.entrySet()) {
            String key = e.getKey();
            Object want = e.getValue();
            if (CONTROL.contains(key) || want == null || String.valueOf(want).isEmpty()
                    || ("false".equals(String.valueOf(want)) && r.get(key) == null)) { // a flag a record lacks is off
                continue;
            }
            String text = String.valueOf(want).trim();
            if (text.startsWith("[") && text.endsWith("]") || key.endsWith("Ids") && text.contains(",")) {
                // a list sent as query text ("[31]", "3,4"): one of its values
                want = new ArrayList<>(Arrays.asList(text.replaceAll("^\\[|\\]$|\"", "").split("\\s*,\\s*")));
                ((List<?>) want).removeIf(w -> String.valueOf(w).isEmpty());
            }
            if (want instanceof Collection) {
                boolean any = ((Collection<?>) want).isEmpty();
                for (Object w : (Collection<?>) want) {
                    any |= has(field(r, key), String.valueOf(w));
                }
                if (!any) {
                    return false;
                }
            } else if (!has(field(r, key), String.valueOf(want))) {
                return false;
            }
        }
        String status = in.getString("status");
        if (!empty(status) && r.containsKey("status") && !status.equals(r.getString("status"))) {
            return false;
        }
        String keyword = in.getString("keyword");
        if (!empty(keyword) && !contains(r, keyword.toLowerCase(Locale.ROOT))) {
            return false;
        }
        Long since = number(in.get("since"));
        Long end = number(in.get("end"));
        return (since == null || since <= 0 || r.getLongValue("time") > since)
                && (end == null || end <= 0 || r.getLongValue("time") <= end);
    }

    /** Adds the ids of the guide category's sub-categories (its children, theirs, ...) below the asked one. */
    private static void subCategories(JSONObject category, String asked, boolean below, JSONArray ids) {
        boolean in = below || asked.equals(category.getString("id"));
        for (Object child : category.getJSONArray("children") == null ? new JSONArray() : category.getJSONArray("children")) {
            if (in) {
                ids.add(((JSONObject) child).getString("id"));
            }
            subCategories((JSONObject) child, asked, in, ids);
        }
    }

    /** A field matches a wanted value when equal, or when it is a list holding it. */
    private static boolean has(Object field, String want) {
        if (field instanceof Collection) {
            for (Object o : (Collection<?>) field) {
                if (o instanceof JSONObject ? ((JSONObject) o).values().stream().anyMatch(v -> want.equals(String.valueOf(v)))
                        : want.equals(String.valueOf(o))) {
                    return true;
                }
            }
            return false;
        }
        if (field != null && want.contains(",") && !(String.valueOf(field).contains(","))) {
            return Arrays.asList(want.split(",")).contains(String.valueOf(field));
        }
        return field != null && want.equals(String.valueOf(field));
    }

    private static boolean contains(JSONObject r, String word) {
        for (Object v : r.values()) {
            if (v instanceof String && ((String) v).toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Sorts as orderBy/sort/sortType asks (a field, largest first; "hot", "like" and "totalLike" by likes), newest first by default, then pages. */
    private Reply listOf(String key, List<JSONObject> found, JSONObject in, String user) {
        String by = firstNonEmpty(in, "orderBy", "sort", "sortType");
        List<JSONObject> shown = new ArrayList<>();
        Map<JSONObject, Long> order0 = new java.util.IdentityHashMap<>();
        for (JSONObject r : found) {
            JSONObject c = shown(kindOfRecord(r), r, user);
            order0.put(c, r.getLongValue("seq"));
            shown.add(c);
        }
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject r) -> r.getLongValue("time"))
                .thenComparingLong(order0::get).reversed();
        Comparator<JSONObject> order = newest;
        if (!empty(by)) {
            boolean asc = by.endsWith(" asc") || by.startsWith("+");
            String field = by.replace(" asc", "").replace(" desc", "").replace("+", "").replace("-", "").trim();
            if ("hot".equalsIgnoreCase(field) || "like".equalsIgnoreCase(field) || "totalLike".equalsIgnoreCase(field)) {
                field = "likeNum";
            }
            if (!"time".equals(field) && !"new".equals(field) && !"newest".equals(field)) {
                final String f = field;
                Comparator<JSONObject> byField = (p, q) -> compareValues(p.get(f), q.get(f));
                order = (asc ? byField : byField.reversed()).thenComparing(newest);
            } else if (asc) {
                order = newest.reversed();
            }
        }
        shown.sort(order);
        int size = firstInt(in, 20, "pageSize", "size", "limit");
        int page = Math.max(1, firstInt(in, 1, "pageNum", "page", "pageNo", "pageIndex"));
        int from = Math.min(shown.size(), (page - 1) * size);
        int to = Math.min(shown.size(), from + size);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put(key, new ArrayList<>(shown.subList(from, to)));
        data.put("total", shown.size());
        data.put("page", page);
        data.put("pageSize", size);
        data.put("hasNext", to < shown.size());
        data.put("hasMore", to < shown.size());
        return ok(data);
    }

    private static int compareValues(Object a, Object b) {
        Long x = number(a);
        Long y = number(b);
        if (x != null && y != null) {
            return Long.compare(x, y);
        }
        return String.valueOf(a == null ? "" : a).compareTo(String.valueOf(b == null ? "" : b));
    }

    private Reply detail(String kind, JSONObject in, String user) {
        String id = idOf(kind, in);
        if (empty(id) && !empty(in.getString("tag"))) {
            // A record read by its tag's name (tagconvergeapicontroller/info): the newest one.
            for (JSONObject r : all(kind)) {
                if (in.getString("tag").equals(r.getString("tag"))) {
                    id = r.getString("id");
                }
            }
        }
        if (empty(id)) {
            return fail(CODE_FAILED, "missing id");
        }
        JSONObject r = findOrChannelItem(kind, id);
        if (r == null || (PRIVATE.contains(kind) && !String.valueOf(user).equals(r.getString("userId")))) {
            return fail(CODE_FAILED, kind + " " + id + " not found");
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        JSONObject shown = shown(kind, r, user);
        // The record's fields also stand at the top, for the details whose answer is the record
        // itself (deal/deal/detail's DealDetail), as a singular read gives them.
        data.putAll(shown);
        data.put("user".equals(kind) ? "userInfo" : singular(kind), shown);
        data.putIfAbsent("data", shown); // and under "data", as a singular read gives it (business/info's DealVenueData)
        data.putIfAbsent(kind + "Info", shown); // and as <kind>Info (coupon/detail's couponInfo), as users' userInfo
        if (!"comment".equals(kind)) {
            JSONObject q = new JSONObject();
            q.put("pageSize", 3);
            data.put("comments", listOf("comments", commentsOf(kind, id), q, user).data.get("comments"));
        }
        return ok(data);
    }

    /** A detail's displayCommentCount, how many of its comments the page shows: all it answers, unless the seed gives one. */
    private static void showsAll(JSONObject detail, JSONArray answered) {
        detail.putIfAbsent("displayCommentCount", answered.size());
    }

    private Reply create(String kind, JSONObject in, String user, String parentKind, String parentId) {
        if (user == null && !OPEN.contains(kind)) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        if (parentKind != null) {
            if (empty(parentId)) {
                return fail(CODE_FAILED, "missing id");
            }
            if (find(parentKind, parentId) == null) {
                return fail(CODE_FAILED, parentKind + " " + parentId + " not found");
            }
        }
        if ("comment".equals(kind) && empty(in.getString("msg")) && empty(in.getString("message"))
                && empty(in.getString("content")) && in.get("images") == null && in.get("imageurls") == null) {
            return fail(CODE_FAILED, "missing msg");
        }
        if ("subscription".equals(kind) && empty(in.getString("keyword")) && empty(in.getString("category"))
                && empty(in.getString("store"))) {
            return fail(CODE_FAILED, "missing keyword");
        }
        if ("comment".equals(kind) && !empty(in.getString("dealId")) && find("deal", in.getString("dealId")) == null) {
            return fail(CODE_FAILED, "deal " + in.getString("dealId") + " not found");
        }
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!"id".equals(e.getKey()) && !"page".equals(e.getKey()) && !"pageNum".equals(e.getKey())) {
                r.put(e.getKey(), e.getValue());
            }
        }
        if (parentKind != null) {
            r.put("parentKind", parentKind);
            r.put("parentId", parentId);
        }
        if (user != null) {
            r.put("userName", find("user", user).getString("name"));
        }
        JSONObject stored = store(kind, r, user);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("id", stored.getString("id"));
        JSONObject shown = shown(kind, stored, user);
        data.put(singular(kind), shown);
        if ("comment".equals(kind)) { // what it earned (LevelUpInfo): here a comment moves no score or gold, nor a level
            data.put("reward", new JSONObject(new LinkedHashMap<>(Map.of("score", 0, "gold", 0))));
        }
        return ok(data);
    }

    private Reply update(String kind, JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        String id = idOf(kind, in);
        JSONObject r = empty(id) ? null : find(kind, id);
        if (r == null) {
            return fail(CODE_FAILED, kind + " " + id + " not found");
        }
        if (!user.equals(r.getString("userId"))) {
            return fail(CODE_FAILED, "not the owner");
        }
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!"id".equals(e.getKey())) {
                r.put(e.getKey(), e.getValue());
            }
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("id", id);
        JSONObject shown = shown(kind, r, user);
        data.put(singular(kind), shown);
        return ok(data);
    }

    private Reply delete(String kind, JSONObject in, String user, String verb) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        List<JSONObject> gone = new ArrayList<>();
        if ("clear".equals(verb) || "empty".equals(verb)) {
            for (JSONObject r : all(kind)) {
                if (user.equals(r.getString("userId")) && (empty(in.getString("type")) || in.getString("type").equals(r.getString("type")))) {
                    gone.add(r);
                }
            }
        } else {
            String ids = idOf(kind, in);
            if (empty(ids)) {
                ids = in.getString("ids");
            }
            if (empty(ids)) {
                return fail(CODE_FAILED, "missing id");
            }
            for (String id : ids.split(",")) {
                JSONObject r = find(kind, id.trim());
                if (r == null) {
                    return fail(CODE_FAILED, kind + " " + id + " not found");
                }
                if (!user.equals(r.getString("userId"))) {
                    return fail(CODE_FAILED, "not the owner");
                }
                gone.add(r);
            }
        }
        for (JSONObject r : gone) {
            all(kind).remove(r);
            String id = r.getString("id");
            relations.removeIf(x -> kind.equals(x.getString("kind")) && id.equals(x.getString("targetId")));
            all("comment").removeIf(c -> kind.equals(c.getString("parentKind")) && id.equals(c.getString("parentId")));
        }
        JSONObject data = new JSONObject();
        data.put("count", gone.size());
        if (gone.size() == 1) {
            data.put("id", gone.get(0).getString("id")); // the one deleted (comment/realDelete's Data.id)
        }
        return ok(data);
    }

    private Reply markRead(String kind, JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        String id = idOf(kind, in);
        JSONObject r = empty(id) ? null : find(kind, id);
        if (r == null || !user.equals(r.getString("userId"))) {
            return fail(CODE_FAILED, kind + " " + id + " not found");
        }
        r.put("isRead", true);
        return ok(new JSONObject());
    }

    private Reply search(JSONObject in, String user) {
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        for (String kind : new String[] {"deal", "post", "guide", "subject"}) {
            Reply r = list(kind, in, user, false);
            data.put(plural(kind), r.data.get(plural(kind)));
        }
        if ("user".equals(in.getString("type"))) { // the user tab: the users whose name or mail holds the keyword
            JSONObject who = new JSONObject(new LinkedHashMap<>(in));
            who.remove("type");
            data.put("users", list("user", who, user, false).data.get("users"));
        }
        return ok(data);
    }

    // --------------------------------------------------------------------------------- relations

    private Reply relate(String user, String rel, String kind, String targetId, boolean on) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        if (empty(targetId)) {
            return fail(CODE_FAILED, "missing id");
        }
        if (findOrChannelItem(kind, targetId) == null) {
            return fail(CODE_FAILED, kind + " " + targetId + " not found");
        }
        relations.removeIf(x -> rel.equals(x.getString("rel")) && user.equals(x.getString("userId"))
                && kind.equals(x.getString("kind")) && targetId.equals(x.getString("targetId")));
        if (on) {
            JSONObject x = new JSONObject();
            x.put("rel", rel);
            x.put("userId", user);
            x.put("kind", kind);
            x.put("targetId", targetId);
            x.put("seq", ++seq);
            x.put("time", now()); // when it was kept (a feed entry's day)
            relations.add(x);
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("id", targetId);
        data.put(rel + "Num", count(rel, kind, targetId));
        return ok(data);
    }

    /** The records a user has a relation to (or, reversed, the users who have it to the user), latest first. */
    private List<JSONObject> related(String user, String rel, String kind, boolean reversed) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = relations.size() - 1; i >= 0; i--) {
            JSONObject x = relations.get(i);
            if (!rel.equals(x.getString("rel")) || !kind.equals(x.getString("kind"))) {
                continue;
            }
            String id = reversed ? (String.valueOf(user).equals(x.getString("targetId")) ? x.getString("userId") : null)
                    : (String.valueOf(user).equals(x.getString("userId")) ? x.getString("targetId") : null);
            JSONObject r = id == null ? null : find(reversed ? "user" : kind, id);
            if (r != null) {
                out.add(r);
            }
        }
        return out;
    }

    private int count(String rel, String kind, String id) {
        int n = 0;
        for (JSONObject x : relations) {
            if (rel.equals(x.getString("rel")) && kind.equals(x.getString("kind")) && id.equals(x.getString("targetId"))) {
                n++;
            }
        }
        return n;
    }

    private boolean related(String user, String rel, String kind, String id) {
        for (JSONObject x : relations) {
            if (rel.equals(x.getString("rel")) && kind.equals(x.getString("kind")) && id.equals(x.getString("targetId"))
                    && user != null && user.equals(x.getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The deals that match one of the user's push rules (keyword in the title, category, store), not dismissed. */
    private List<JSONObject> alerts(String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : all("deal")) {
            if (related(user, "dismiss", "deal", d.getString("id"))) {
                continue;
            }
            for (JSONObject s : rulesOf(user)) {
                if (ruleMatches(s, d)) { // a rule's categories and store: category/store, or categoryIds/storeId
                    out.add(d);
                    break;
                }
            }
        }
        return out;
    }

    private Reply unread(JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        Long since = number(in.get("since"));
        int n = 0;
        for (JSONObject d : alerts(user)) {
            if (!related(user, "read", "deal", d.getString("id")) && (since == null || d.getLongValue("time") > since)) {
                n++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("count", n);
        return ok(data);
    }

    // ------------------------------------------------------------------------------------- store

    private JSONObject store(String kind, JSONObject r, String userId) {
        String id = r.getString("id");
        if (empty(id)) {
            id = !empty(r.getString(kind + "Id")) ? r.getString(kind + "Id") : String.valueOf(seq + 1);
            while (find(kind, id) != null) {
                id = String.valueOf(++seq + 1);
            }
        }
        r.put("id", id);
        r.put(kind + "Id", id);
        if ("disclosure".equals(kind)) {
            r.putIfAbsent("dealId", id); // a disclosure's rows (DisclosureItem, the user's Deal) open it by its dealId
            if (empty(r.getString("imgUrl")) && r.get("images") instanceof List && !r.getJSONArray("images").isEmpty()) {
                r.put("imgUrl", r.getJSONArray("images").get(0)); // its cover, as its rows read it: the first picture the editor sent (images)
            }
        }
        if (userId != null) {
            r.put("userId", userId);
        }
        r.put("seq", ++seq);
        if (!r.containsKey("time")) {
            r.put("time", now());
        }
        all(kind).add(r);
        return r;
    }

    private List<JSONObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JSONObject find(String kind, String id) {
        if (id == null) {
            return null;
        }
        for (JSONObject r : all(kind)) {
            if (id.equals(r.getString("id"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * A record of a kind by its id; a guide or post the local channels and businesses list (channelSection's "report",
     * "news" and "schedule" records, a business's "case" records, which open as guides and posts) is that record.
     */
    /** An ad's (or its card entry's) post, guide and deal that name a record (id, or a deal's dealId) read as that record, with the viewer's like and its counts, over the ad's own fields (a deal's city). */
    private void readNamed(JSONObject holder, String viewer) {
        for (String k : List.of("post", "guide", "deal")) {
            JSONObject named = holder.get(k) instanceof JSONObject ? find(k, firstNonEmpty(holder.getJSONObject(k), "id", k + "Id")) : null;
            if (named != null) {
                holder.put(k, new JSONObject(new LinkedHashMap<>(holder.getJSONObject(k))).fluentPutAll(shown(k, named, viewer)));
            }
        }
    }

    /** A list of posts and guides, each with the contentType its card reads (a post carries its postId). */
    private static void withCardType(JSONArray postsAndGuides) {
        for (Object o : postsAndGuides) {
            ((JSONObject) o).putIfAbsent("contentType", ((JSONObject) o).containsKey("postId") ? "post" : "guide");
        }
    }

    private JSONObject findOrChannelItem(String kind, String id) {
        JSONObject r = find(kind, id);
        if (r == null && ("guide".equals(kind) || "post".equals(kind))) {
            for (String item : new String[] {"report", "news", "case", "schedule"}) {
                r = r != null ? r : find(item, id);
            }
        }
        if (r == null && "deal".equals(kind)) {
            for (JSONObject d : all("disclosure")) { // a disclosure opens as the deal it names (its dealId), with its discloser (author), its storeName as store (and storeId, the store of that name) and its originalUrl as buyUrl
                if (id.equals(d.getString("dealId"))) {
                    JSONObject deal = new JSONObject(new LinkedHashMap<>(d));
                    deal.put("id", id); // answered as that deal, whose likes and favourites are kept under its id
                    withAuthor(deal);
                    deal.putIfAbsent("store", d.getString("storeName"));
                    deal.putIfAbsent("buyUrl", d.getString("originalUrl")); // the goods link it was sent with, which 立即购买 opens
                    for (JSONObject st : all("store")) {
                        if (!empty(st.getString("name")) && st.getString("name").equals(d.getString("storeName"))) {
                            deal.putIfAbsent("storeId", st.getString("id"));
                        }
                    }
                    return deal;
                }
            }
            JSONObject report = find("report", id); // a local deal's shop report (contentType local-deal), which its 收藏 keeps by its own id (BizDealReportAdapter)
            if (report != null && "local-deal".equals(report.getString("contentType"))) {
                return report;
            }
            for (JSONObject l : all("local")) { // a local item opens as the deal it carries (object)
                if (l.get("object") instanceof Map && id.equals(l.getJSONObject("object").getString("dealId"))) {
                    JSONObject deal = new JSONObject(new LinkedHashMap<>(l.getJSONObject("object"))).fluentPut("id", id);
                    JSONObject poi = new JSONObject(new LinkedHashMap<>(l));
                    poi.remove("object");
                    deal.putIfAbsent("local", poi); // where it carries none, the item's own fields (type, city, venue, ...) as its local block, which its page's header reads (LocalPoi)
                    return deal;
                }
            }
        }
        return r;
    }

    /** The comments under a record: added under it, or naming it as their deal or resource. */
    private List<JSONObject> commentsOf(String kind, String id) {
        List<JSONObject> out = new ArrayList<>();
        if (id == null) { // a record with no id (a business's row in the local search, LocalContentItem, which reads none) has none
            return out;
        }
        for (JSONObject x : all("comment")) {
            if ((kind.equals(x.getString("parentKind")) && id.equals(x.getString("parentId")))
                    || ("deal".equals(kind) && (id.equals(x.getString("dealId")) // a local deal's comments too, sent as {type: local, resId: its deal}
                        || (id.equals(x.getString("resId")) && "local".equals(firstNonEmpty(x, "resType", "type")))))
                    || (!"comment".equals(kind) && id.equals(x.getString("resId"))
                        && (empty(firstNonEmpty(x, "resType", "type")) || kind.equals(firstNonEmpty(x, "resType", "type"))))) { // a comment on a record of another kind with the same id is not its
                out.add(x);
            }
        }
        return out;
    }

    private String kindOfRecord(JSONObject r) {
        for (Map.Entry<String, List<JSONObject>> e : kinds.entrySet()) {
            if (e.getValue().contains(r)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** A copy to answer with: no password, and the counts and the viewer's likes, favorites and follows. */
    private JSONObject shown(String kind, JSONObject r, String viewer) {
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.putAll(r);
        c.remove("password");
        c.remove("seq");
        String id = r.getString("id");
        List<String> liked = Arrays.asList("report", "news", "case", "schedule").contains(kind) // a channel item is liked as the guide or post it stands for
                ? List.of(kind, "guide", "post") : List.of(kind);
        int likes = liked.stream().mapToInt(k -> count("like", k, id)).sum();
        int favs = count("favorite", kind, id);
        int comments = (int) liked.stream().flatMap(k -> commentsOf(k, id).stream()).distinct().count(); // a channel item's page comments on it as the guide or post it stands for
        c.put("likeNum", likes);
        c.put("favNum", favs);
        c.put("commentNum", comments);
        c.put("isLike", liked.stream().anyMatch(k -> related(viewer, "like", k, id)));
        c.put("isFav", related(viewer, "favorite", kind, id));
        if ("sp".equals(kind)) { // a product's favourites, as its page's 收藏 and its rows (ProductDetail2, SpItem) count them
            c.put("favoriteNum", favs);
            c.putIfAbsent("shareNum", sharers(kind, id)); // its sharers (post/share's spId), which its page's 分享 reads
        }
        if ("deal".equals(kind)) {
            c.put("likeNums", String.valueOf(likes));
            c.put("favNums", String.valueOf(favs));
            c.put("nComment", String.valueOf(comments));
            c.putIfAbsent("firstPublishedTime", r.getLongValue("time")); // when it was first published (seconds), which a "latest" category's rows and the deal page read
            c.putIfAbsent("shareUserCount", sharers(kind, id)); // its sharers (post/share's dealId), which its page's 分享 and its rows read
            if (r.get("spVote") instanceof Map) { // its product vote's voters (VoteInfo.voteUserNum, its header's 人参与): the users who voted in it
                c.put("spVote", new JSONObject(new LinkedHashMap<>(r.getJSONObject("spVote"))).fluentPut("voteUserNum", relations.stream().filter(x -> "vote".equals(x.getString("rel"))
                        && String.valueOf(x.getString("targetId")).startsWith(id + "/")).map(x -> x.getString("userId")).distinct().count()));
            }
            if (empty(r.getString("subTitle")) && !empty(r.getString("titleEx"))) {
                c.put("subTitle", r.getString("titleEx")); // the price line, which the older detail (NewsDetailHeader) reads as subTitle
            }
        }
        if ("coupon".equals(kind)) { // expired (isExpire, which its row and detail read) as seeded, or once its expireTime (seconds) has passed
            Long expires = number(r.get("expireTime"));
            c.put("isExpire", String.valueOf("true".equals(r.getString("isExpire")) || (expires != null && expires > 0 && expires < now())));
        }
        JSONObject carried = "local".equals(kind) && r.get("object") instanceof Map ? findOrChannelItem("deal", String.valueOf(r.getJSONObject("object").get("dealId"))) : null;
        if (carried != null) { // the deal it carries counts its keepers and comments as that deal does (its rows' favNums, nComment)
            JSONObject deal = shown("deal", carried, viewer);
            c.put("object", new JSONObject(new LinkedHashMap<>(r.getJSONObject("object"))).fluentPut("favNums", deal.get("favNums")).fluentPut("nComment", deal.get("nComment")));
        }
        JSONObject named = "disclosure".equals(kind) ? findOrChannelItem("deal", r.getString("dealId")) : null;
        if (named != null) { // its rows (the user's Deal) read the keepers and comments of the deal it names, as that deal counts them
            JSONObject deal = shown("deal", named, viewer);
            c.put("favNums", deal.get("favNums"));
            c.put("nComment", deal.get("nComment"));
        }
        if ("business".equals(kind) && r.get("voucherList") == null && r.get("packageList") == null) {
            JSONArray vouchers = new JSONArray(), packages = new JSONArray(); // its goods ("voucher" records under its id), as its rows in the lists show them
            for (JSONObject v : all("voucher")) {
                JSONObject goods = v.getJSONObject("voucher");
                if (id.equals(v.getString("businessId")) && goods != null) {
                    ("pkg".equals(goods.getString("type")) || "bundle".equals(goods.getString("type")) ? packages : vouchers).add(goods);
                }
            }
            if (!vouchers.isEmpty() || !packages.isEmpty()) {
                c.put("voucherList", vouchers);
                c.put("packageList", packages);
            }
        }
        if ("comment".equals(kind)) {
            withAuthor(c);
            String text = firstNonEmpty(r, "msg", "message", "content"); // its text: msg as added and as the threads' rows read it, message (DmComment), content
            for (String k : text == null ? new String[0] : new String[] {"msg", "message", "content"}) {
                c.put(k, empty(r.getString(k)) ? text : r.getString(k));
            }
            if (r.get("imageurls") != null) {
                c.put("images", r.get("imageurls")); // the pictures sent with it, by the addresses they are kept at (Comment.images)
            }
        }
        if ("message".equals(kind) && r.get("users") == null && !empty(r.getString("fromUserId"))) {
            c.put("users", Collections.singletonList(side(r.getString("fromUserId")))); // its sender, as the previews carry it (Message2.users)
        }
        if ("user".equals(kind)) {
            c.put("fansNum", count("follow", "user", id));
            c.put("followNum", related(id, "follow", "user", false).size());
            c.put("isFollow", related(viewer, "follow", "user", id));
            c.put("isFollowed", c.get("isFollow")); // as a user (UserProfile) reads it
            c.put("isFollowingMe", viewer != null && related(id, "follow", "user", viewer)); // the user follows the viewer back (相互关注)
            c.put("isBlack", related(viewer, "black", "user", id)); // on the viewer's black list (/ucenter/black/user), as a profile reads it
            c.putIfAbsent("createTime", r.getLongValue("time")); // when the user registered
            c.put("postNum", by("post", id));
            c.put("guideNum", by("guide", id)); // the articles they published (UserProfileFragment's 文章)
            c.put("totalLikeNum", relations.stream().filter(x -> "like".equals(x.getString("rel"))).map(x -> find(x.getString("kind"), x.getString("targetId"))).filter(t -> t != null && id.equals(t.getString("userId"))).count()); // the likes on what they published (their header's 获赞)
            c.put("momentNum", events(new JSONObject(Collections.<String, Object>singletonMap("userId", id)), viewer).size()); // the events its 动态 lists
            // what its tabs list: the folders of 收藏夹 (type 8), the disclosures of 爆料 (6), the dishes of 推荐菜 (2), its own comments of 评论转发 (3)
            for (String[] count : new String[][] {{"albumNum", "8"}, {"disclosureNum", "6"}, {"userDishNum", "2"}, {"commentNum", "3"}}) {
                c.put(count[0], events(new JSONObject(Map.<String, Object>of("userId", id, "type", count[1])), viewer).size());
            }
        }
        if ("topic".equals(kind)) {
            c.put("isFollow", related(viewer, "follow", "topic", id)); // followed by tag/addLike type "topic"
            topicCounts(c, id, viewer);
        }
        if ("guidecategory".equals(kind)) { // a guide channel as its page reads it (GeneralChannelFragment): its order (publish time unless given) and sub-categories
            c.putIfAbsent("sort", "publishTime");
            c.putIfAbsent("children", new JSONArray());
        }
        if ("brand".equals(kind)) { // BrandTag (a TagInfo) reads its name as title
            c.putIfAbsent("title", firstNonEmpty(r, "name", "titleCn", "titleEn"));
        }
        if ("album".equals(kind)) { // Album2: its contents and followers, the viewer's follow, its covers (images: its first three contents' pictures)
            List<JSONObject> held = albumFeed(id, viewer);
            c.put("contentTotal", held.size());
            List<String> covers = new ArrayList<>();
            for (JSONObject x : held) {
                JSONObject r2 = x.getJSONObject(x.getString("dataType"));
                String pic = r2.getJSONArray("imageurls") != null && !r2.getJSONArray("imageurls").isEmpty() ? r2.getJSONArray("imageurls").getString(0) : firstNonEmpty(r2, "imgUrl", "imageUrl", "cover");
                if (pic != null && covers.size() < 3) {
                    covers.add(pic);
                }
            }
            c.put("images", covers);
            c.put("followTotal", count("follow", "album", id));
            c.put("isFollow", related(viewer, "follow", "album", id));
        }
        boolean channelItem = Arrays.asList("report", "news", "case", "schedule").contains(kind); // answered as the guide or post it stands for (findOrChannelItem)
        if ("post".equals(kind) || "subject".equals(kind) || "comment".equals(kind) || "message".equals(kind) || "guide".equals(kind) || channelItem) { // as PribeNex (and Article, a PribeNex), SubjectList, PribeNexComment and DmMessage read them
            c.putIfAbsent("publishedTime", r.getLongValue("time"));
        }
        if ("subject".equals(kind)) { // its search and other-subject rows (SubjectSearchRstAdapter) read that time as date
            c.putIfAbsent("date", c.get("publishedTime"));
        }
        if ("guide".equals(kind) || channelItem) { // its writer (author), as its rows read it
            withAuthor(c);
            c.putIfAbsent("shareUserCount", liked.stream().mapToInt(k -> sharers(k, id)).sum()); // who shared it (post/share's guideId, a channel item's as the guide or post it opens as), as its page's share and its rows read it
        }
        if (channelItem && "local-deal".equals(r.getString("contentType"))) { // a local deal's report: its keepers and the viewer's keep, kept as the deal (deal/deal/addFavDeal), as its 收藏 reads them
            c.put("favoriteNum", count("favorite", "deal", id));
            c.put("isFavorite", related(viewer, "favorite", "deal", id));
        }
        if ("guide".equals(kind)) { // an article's (and its draft's) creation and last change
            c.putIfAbsent("createTime", r.getLongValue("time"));
            c.putIfAbsent("modifyTime", r.getLongValue("time"));
            c.put("favoriteNum", favs); // its keepers, as its rows (Article) count them like its page
            c.put("isFavorite", c.get("isFav")); // the viewer's keep, as its rows read it
        }
        if ("post".equals(kind) || "subject".equals(kind)) { // their favourites, author and sharers (post/share's)
            c.put("favoriteNum", favs);
            c.put("isFavorite", c.get("isFav"));
            withAuthor(c);
            if (c.get("author") != null) { // the viewer's follow of the author, as a user reads it (isFollowed, isFollowingMe)
                JSONObject author = new JSONObject(new LinkedHashMap<>(c.getJSONObject("author")));
                String them = String.valueOf(author.getString("id"));
                author.put("isFollowed", related(viewer, "follow", "user", them));
                author.put("isFollowingMe", viewer != null && related(them, "follow", "user", viewer));
                c.put("author", author);
            }
            if (!r.containsKey("shareUserCount")) {
                c.put("shareUserCount", sharers(kind, id));
            }
        }
        return c;
    }

    // ----------------------------------------------------------------------------------- helpers

    /** The kind a command's base names: its last part, under the app's other names for it. */
    static String kindOf(String base) {
        String k = base.substring(base.lastIndexOf('/') + 1);
        switch (k) {
            case "vsdeal": case "click": return "deal";
            case "shoppingguide": case "editor": return "guide";
            case "hashtag": return "tag";
            case "dealstore": return "store";
            case "businessdish": return "dish";
            case "localchannel": return "local";
            case "apppackuplogger": return "event";
            case "topics": return "topic";
            case "outlet": return "mall";
            case "singleproductarea": return "sp";
            default: return k;
        }
    }

    private static String plural(String kind) {
        switch (kind) {
            case "category": return "categories";
            case "business": return "businesses";
            case "dish": return "dishes";
            case "address": return "addresses";
            default: return kind.matches(".*[^aeiou]y") ? kind.substring(0, kind.length() - 1) + "ies" : kind + "s";
        }
    }

    private static String singular(String kind) {
        return "user".equals(kind) ? "userInfo" : kind;
    }

    private static String idOf(String kind, JSONObject in) {
        for (String key : new String[] {kind + "Id", "id", "resId", "commentId", "dealId", "postId", "subCondId", "draftId", "articleId"}) {
            if (!empty(in.getString(key))) {
                return in.getString(key);
            }
        }
        return null;
    }

    private static boolean fieldsBesidesId(String kind, JSONObject in) {
        for (String key : in.keySet()) {
            if (!key.equals("id") && !key.equals(kind + "Id")) {
                return true;
            }
        }
        return false;
    }

    private static String owner(JSONObject in, String user) {
        if (!empty(in.getString("userId"))) {
            return in.getString("userId");
        }
        return !empty(in.getString("id")) ? in.getString("id") : user;
    }

    private static JSONObject withVerb(JSONObject in, String command) {
        in.put("command", command);
        return in;
    }

    private static int firstInt(JSONObject in, int fallback, String... keys) {
        for (String k : keys) {
            Long n = number(in.get(k));
            if (n != null && n > 0) {
                return n.intValue();
            }
        }
        return fallback;
    }

    private static Long number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? null : Long.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(String.valueOf(v).trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A store by its id ({id, name}): its "store" record, else the name its deals give it. */
    private JSONObject storeOf(String storeId) {
        JSONObject store = find("store", storeId);
        if (store != null) {
            return store;
        }
        store = new JSONObject(new LinkedHashMap<>());
        store.put("id", storeId);
        for (JSONObject d : all("deal")) {
            if (storeId.equals(d.getString("storeId")) && !empty(firstNonEmpty(d, "store", "storeName"))) {
                store.put("name", firstNonEmpty(d, "store", "storeName"));
            }
        }
        return store;
    }

    /** The records of a kind in a category (or in none), as shown. */
    private List<JSONObject> ofCategory(String kind, String category, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : all(kind)) {
            if (empty(category) || empty(r.getString("category")) || has(r.get("category"), category)) {
                out.add(shown(kind, r, user));
            }
        }
        return out;
    }

    /** A comment as the comment rows read it: its author ({id, name, avatar}, its user's) and the comment it answers (replyTo). */
    private void withAuthor(JSONObject comment) {
        JSONObject u = find("user", comment.getString("userId"));
        if (u != null && comment.get("author") == null) {
            JSONObject author = new JSONObject(new LinkedHashMap<>());
            author.put("id", u.getString("id"));
            author.put("name", u.getString("name"));
            author.put("avatar", firstNonEmpty(u, "avatar", "avatarUrl"));
            comment.put("author", author);
        }
        if (!empty(replyOf(comment))) {
            comment.put("replyTo", replyOf(comment));
            JSONObject answered = find("comment", replyOf(comment)); // the comment answered, with its author (a flat list's reply rows read it)
            if (answered != null && comment.get("replyComment") == null) {
                JSONObject to = new JSONObject(new LinkedHashMap<>(answered));
                to.keySet().removeAll(Arrays.asList("replyTo", "replyId", "replyCommentId", "reply", "seq"));
                withAuthor(to);
                comment.put("replyComment", to);
            }
        }
    }

    /** The id of the comment a comment answers (the app sends it as replyId); none for a thread's first. */
    private static String replyOf(JSONObject comment) {
        return firstNonEmpty(comment, "replyTo", "replyId", "replyCommentId", "reply"); // the protocol's addcomment sends "reply"
    }

    /** A thread's replies (the comments whose chain of replyTo leads to it), oldest first, each with the comment it answers. */
    private void withReplies(JSONObject root, List<JSONObject> all, String user) {
        JSONArray replies = new JSONArray();
        for (JSONObject c : all) {
            JSONObject top = c;
            for (int i = 0; i < 50 && top != null && !empty(replyOf(top)) && !top.getString("id").equals(root.getString("id")); i++) {
                top = find("comment", replyOf(top)); // up the chain to the root, or to the reply whose page this is
            }
            if (c != top && top != null && top.getString("id").equals(root.getString("id"))) {
                JSONObject reply = shown("comment", c, user);
                reply.put("rootId", root.getString("id"));
                JSONObject answered = find("comment", replyOf(c));
                if (answered != null) {
                    JSONObject to = shown("comment", answered, user);
                    reply.put("replyComment", to);
                    reply.put("replyToAuthorName", to.getJSONObject("author") == null ? null : to.getJSONObject("author").getString("name"));
                }
                replies.add(reply);
            }
        }
        replies.sort(Comparator.comparingLong(r -> ((JSONObject) r).getLongValue("time")));
        root.put("relationComments", replies);
        root.put("relatedNum", replies.size());
    }

    /** The record a comment thread is under, keyed by its resType (what the comment pages read to allow replies). */
    private JSONObject resInfo(String resType, String resId, String user) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        JSONObject r = "local".equals(resType) ? findOrChannelItem("deal", resId) : find("local_business".equals(resType) ? "business" : resType, resId); // a business's comments are on its business record, a local deal's on its deal (deal/deal/detail's, or the one a local item carries)
        if (r != null) {
            info.put(resType, shown(resType, r, user));
        }
        return info;
    }

    /**
     * The posts that name each tag the query asks for (tagId, id, topicId, tabId; tag by name)
     * among their tags or topicTags, and match its other fields; all posts when it asks for none.
     */
    private List<JSONObject> tagged(JSONObject in) {
        List<String> wanted = new ArrayList<>();
        for (String k : new String[] {"tagId", "id", "topicId", "tabId", "tag"}) {
            Object v = in.remove(k);
            if (v != null && !empty(String.valueOf(v)) && !"0".equals(String.valueOf(v))) {
                wanted.add(String.valueOf(v));
            }
        }
        for (String k : new String[] {"type", "tabType", "recommend", "isRank"}) {
            in.remove(k); // which list is asked, not fields of a post
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : all("post")) {
            boolean names = matches(p, in);
            for (String w : wanted) {
                names &= has(p.get("tags"), w) || has(p.get("topicTags"), w);
            }
            if (names) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * A post as published: a post's contentType, each photo's url its upload (the form file of its
     * fileName) rather than the device's path, the text also as its description, its author, and
     * a published state (18, passed review: its author may delete it, others see it), its web
     * address (url, which its share links and poster's QR code carry) and that it may be shared.
     */
    private Reply published(String id, String user, String base) {
        JSONObject p = find("post", id);
        p.putIfAbsent("contentType", "post");
        p.putIfAbsent("stateCode", 18);
        p.putIfAbsent("url", base + "/post/" + id);
        p.putIfAbsent("canShare", true);
        if (empty(p.getString("description"))) {
            p.put("description", p.getString("newDescription"));
        }
        JSONArray urls = p.getJSONArray("imageurls");
        JSONArray images = p.getJSONArray("images");
        for (int i = 0; images != null && urls != null && i < images.size(); i++) {
            JSONObject image = images.getJSONObject(i);
            String name = firstNonEmpty(image, "fileName", "url");
            for (Object url : urls) {
                if (name != null && String.valueOf(url).endsWith("-" + new java.io.File(name).getName())) {
                    image.put("url", url);
                }
            }
        }
        JSONObject author = new JSONObject(new LinkedHashMap<>());
        author.put("id", user);
        author.put("name", find("user", user).getString("name"));
        author.put("avatar", find("user", user).getString("avatar"));
        p.putIfAbsent("author", author);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("id", id);
        data.put("post", shown("post", p, user));
        return ok(data);
    }

    /** How many records of a kind a user published (drafts aside). */
    private int by(String kind, String userId) {
        int n = 0;
        for (JSONObject p : all(kind)) {
            n += userId.equals(p.getString("userId")) && !"draft".equals(p.getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** {success: true, data}: the body of the local and mall answers. */
    private static JSONObject successWith(Object data) {
        JSONObject body = new JSONObject(new LinkedHashMap<>());
        body.put("success", true);
        body.put("data", data);
        return body;
    }

    /**
     * Goods by id, as {id, name, price (cents), imageUrl, goodsGroupId, businessId}: a voucher's
     * goods (its "voucher", price in dollars) or a "good" record (mall/goods, price in cents).
     */
    private JSONObject goods(String id) {
        if (empty(id)) {
            return null;
        }
        JSONObject g = new JSONObject(new LinkedHashMap<>());
        for (JSONObject v : all("voucher")) {
            JSONObject p = v.getJSONObject("voucher");
            if (p != null && id.equals(p.getString("id"))) {
                Double dollars = p.getDouble("price");
                g.put("id", id);
                g.put("name", p.getString("voucherName"));
                g.put("price", dollars == null ? 0 : Math.round(dollars * 100));
                g.put("imageUrl", p.getString("imageUrl"));
                g.put("goodsGroupId", p.getIntValue("goodsGroupId"));
                g.put("businessId", v.getString("businessId"));
                return g;
            }
        }
        JSONObject p = find("good", id);
        if (p == null) {
            return null;
        }
        g.put("id", id);
        g.put("name", firstNonEmpty(p, "name", "title"));
        g.put("price", p.getLongValue("price"));
        g.put("imageUrl", p.getString("imageUrl"));
        g.put("goodsGroupId", p.getIntValue("goodsGroupId"));
        g.put("businessId", p.getString("resId"));
        return g;
    }

    private JSONObject cartItem(String user, String goodsId) {
        for (JSONObject item : all("cart")) {
            if (user.equals(item.getString("userId")) && goodsId.equals(item.getString("goodsId"))) {
                return item;
            }
        }
        return null;
    }

    /** A cart record as a CartGoodsItem (null when its goods are gone). */
    private JSONObject cartGoods(JSONObject item) {
        JSONObject g = goods(item.getString("goodsId"));
        if (g == null) {
            return null;
        }
        int quantity = item.getIntValue("quantity");
        long price = g.getLongValue("price");
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("id", number(g.getString("id")));
        c.put("name", g.getString("name"));
        c.put("imageUrl", g.getString("imageUrl"));
        c.put("goodsGroupId", g.getIntValue("goodsGroupId"));
        c.put("businessId", g.getString("businessId"));
        c.put("quantity", quantity);
        c.put("minBuyNum", 1);
        c.put("maxBuyNum", 99);
        c.put("price", String.format(Locale.ROOT, "%.2f", price / 100.0));
        c.put("priceDesc", money(price));
        c.put("totalAmount", price * quantity);
        c.put("totalAmountDesc", money(price * quantity));
        c.put("status", item.getString("status"));
        c.put("currency", "USD");
        return c;
    }

    /** One goods group's pre-order ({goodsGroupId, goods: [{id, quantity}]}) as an order; null without goods. */
    private JSONObject preOrder(JSONObject group, String user) {
        JSONArray details = new JSONArray();
        long total = 0;
        int quantity = 0;
        JSONObject first = null;
        for (Object o : group.getJSONArray("goods") == null ? new JSONArray() : group.getJSONArray("goods")) {
            JSONObject chosen = (JSONObject) o;
            JSONObject g = goods(chosen.getString("id"));
            int n = chosen.getIntValue("quantity");
            if (g == null || n <= 0) {
                continue;
            }
            first = first == null ? g : first;
            long price = g.getLongValue("price");
            JSONObject d = new JSONObject(new LinkedHashMap<>());
            d.put("goodsId", number(g.getString("id")));
            d.put("goodsName", g.getString("name"));
            d.put("imageUrl", g.getString("imageUrl"));
            d.put("quantity", n);
            d.put("goodsPrice", price);
            d.put("priceDesc", money(price));
            d.put("totalAmount", price * n);
            d.put("totalAmountDesc", money(price * n));
            d.put("goodsAmount", price * n);
            d.put("goodsAmountDesc", money(price * n));
            d.put("currency", "USD");
            details.add(d);
            total += price * n;
            quantity += n;
        }
        if (first == null) {
            return null;
        }
        JSONObject biz = find("business", first.getString("businessId")); // the voucher's business, or the event deal of the goods
        biz = biz != null ? biz : find("deal", first.getString("businessId"));
        JSONObject shop = new JSONObject(new LinkedHashMap<>());
        shop.put("id", group.getIntValue("goodsGroupId"));
        shop.put("title", biz != null ? firstNonEmpty(biz, "name", "fullName", "title") : first.getString("name"));
        shop.put("currency", "USD");
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("goodsGroupId", group.getIntValue("goodsGroupId"));
        order.put("goodsGroup", shop);
        order.put("title", shop.getString("title"));
        order.put("details", details);
        order.put("goodsQuantity", quantity);
        order.put("goodsAmount", total);
        order.put("goodsAmountDesc", money(total));
        order.put("feesAmountDesc", money(0));
        order.put("totalAmount", total);
        order.put("totalAmountDesc", money(total));
        order.put("totalValue", total);
        order.put("totalValueDesc", money(total));
        order.put("currency", "USD");
        order.put("state", "unpaid");
        return order;
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "$%.2f", cents / 100.0);
    }

    /** Query keys of the product lists that steer or filter by other means than a record's own field. */
    private static final List<String> SP_FILTERS = Arrays.asList("spTagIds", "brandIds", "storeIds", "minPrice",
            "maxPrice", "aggId", "spFromTags", "dealPrefixTags", "minDepositRate", "maxDepositRate", "category1",
            "category2", "recommendationTags", "topSpIds", "spSubjectIds", "ids", "type", "spId", "categoryId",
            "resId", "spDiscountId");

    /**
     * A product list's query as list() reads it: listType "hot" and sortType ("hot", "new",
     * "price,asc", or a direction "asc"/"desc" beside listType "price") become the order; the
     * filters of SP_FILTERS are taken out (spMatches applies them).
     */
    private static JSONObject spQuery(JSONObject in) {
        JSONObject q = new JSONObject(new LinkedHashMap<>(in));
        SP_FILTERS.forEach(q::remove);
        String sort = String.valueOf(in.getOrDefault("sortType", in.getOrDefault("listType", "")));
        sort = sort.matches("asc|desc") ? in.getString("listType") + "," + sort : sort;
        q.put("orderBy", sort.startsWith("hot") ? "likeNum" : sort.startsWith("price")
                ? "discountPrice" + (sort.endsWith("desc") ? "" : " asc") : null);
        return q;
    }

    /** The ids a filter value names: a list, "1,2" or a list's text "[1, 2]"; empty for none. */
    private static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        for (Object o : v instanceof Collection ? (Collection<?>) v
                : Arrays.asList(String.valueOf(v == null ? "" : v).replaceAll("[\\[\\]]", "").split(","))) {
            if (!String.valueOf(o).trim().isEmpty()) {
                out.add(String.valueOf(o).trim());
            }
        }
        return out;
    }

    /** A product's tags: its spTagIds, its brand and its store (the tag pages of a brand or store). */
    /** A product's categories (category, categoryId). */
    private static List<String> spCategories(JSONObject sp) {
        List<String> of = ids(sp.get("category"));
        of.addAll(ids(sp.get("categoryId")));
        return of;
    }

    private static List<String> spTags(JSONObject sp) {
        List<String> tags = ids(sp.get("spTagIds"));
        tags.addAll(ids(sp.get("brandId")));
        tags.addAll(ids(sp.get("storeId")));
        return tags;
    }

    /** Whether a product passes the filters of SP_FILTERS: tags, brands, stores, subjects, categories, the price range. */
    private static boolean spMatches(JSONObject sp, JSONObject in) {
        List<String> tags = ids(in.get("spTagIds"));
        List<String> brands = ids(in.get("brandIds"));
        List<String> stores = ids(in.get("storeIds"));
        Long min = number(in.get("minPrice"));
        Long max = number(in.get("maxPrice"));
        Long price = number(sp.get("discountPrice"));
        List<String> subjects = ids(in.get("spSubjectIds")); // the subjects it is in (the gender filter's 1, 2, 1111, 2222)
        List<String> category1 = ids(in.get("category1")); // the category path it is on (its own category1, category2)
        List<String> category2 = ids(in.get("category2"));
        return (tags.isEmpty() || !Collections.disjoint(tags, spTags(sp)) || !Collections.disjoint(tags, spCategories(sp)) // (a deal's 推荐好货 names its categories and deal:{dealId} as spTagIds)
                        || sp.get("dealId") != null && tags.contains("deal:" + sp.get("dealId")))
                && (subjects.isEmpty() || !Collections.disjoint(subjects, ids(sp.get("spSubjectIds"))))
                && (brands.isEmpty() || brands.contains(String.valueOf(sp.get("brandId"))))
                && (stores.isEmpty() || stores.contains(String.valueOf(sp.get("storeId"))))
                && (category1.isEmpty() || category1.contains(String.valueOf(sp.get("category1"))))
                && (category2.isEmpty() || category2.contains(String.valueOf(sp.get("category2"))))
                && (min == null || (price != null && price >= min)) && (max == null || (price != null && price <= max));
    }

    /** The products that match a list's query, in its order, but for the one that excludeId names. */
    private List<JSONObject> spFound(JSONObject in, String excludeId) {
        JSONObject q = carried(all("sp"), spQuery(in));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject sp : all("sp")) {
            if (!sp.getString("id").equals(excludeId) && spMatches(sp, in) && matches(sp, q)) {
                found.add(sp);
            }
        }
        return found;
    }

    /** A page of the matching products as one object, under name: {data, total, page, pageSize, hasMore}; not the one spId names (the detail's guess-you-like). */
    private Reply spPage(JSONObject in, String user, String name) {
        return listOf(name, spFound(in, in.getString("spId")), spQuery(in), user);
    }

    /**
     * A product's recommendation lists (details-sps): similarList the products sharing a tag with
     * it, guessLikeList the others, hotList the most liked, newestList the newest, historyList what
     * the user has seen; each a page of "size" (10).
     */
    private Reply spLists(String id, JSONObject in, String user) {
        JSONObject sp = find("sp", id);
        if (sp == null) {
            return fail(CODE_FAILED, "sp " + id + " not found");
        }
        JSONObject q = new JSONObject();
        q.put("size", firstInt(in, 10, "size"));
        List<JSONObject> similar = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject o : spFound(new JSONObject(), id)) {
            (Collections.disjoint(spTags(o), spTags(sp)) ? others : similar).add(o);
        }
        List<JSONObject> seen = related(user, "view", "sp", false);
        seen.remove(sp);
        JSONObject lists = new JSONObject(new LinkedHashMap<>());
        lists.put("similarList", listOf("l", similar, q, user).data.get("l"));
        lists.put("guessLikeList", listOf("l", others, q, user).data.get("l"));
        lists.put("newestList", listOf("l", spFound(new JSONObject(), id), q, user).data.get("l"));
        q.put("orderBy", "likeNum");
        lists.put("hotList", listOf("l", spFound(new JSONObject(), id), q, user).data.get("l"));
        q.remove("orderBy");
        lists.put("historyList", listOf("l", seen, q, user).data.get("l"));
        return ok(lists);
    }

    /**
     * The filter options of a product list (filter-conditions): the brands and the stores of the
     * matching products ({id, name, spCount, spNum}) and the categories ("category" records) they are tagged with.
     */
    private Reply spHot(JSONObject in, String user) {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        Set<String> tags = new HashSet<>();
        for (JSONObject sp : spFound(in, null)) {
            option(brands, sp.getString("brandId"), firstNonEmpty(sp, "brandNameCn", "brandNameEn"));
            option(stores, sp.getString("storeId"), sp.getString("storeName"));
            tags.addAll(ids(sp.get("spTagIds")));
        }
        JSONArray hotTags = new JSONArray();
        for (JSONObject c : all("category")) {
            if (tags.contains(c.getString("id"))) {
                hotTags.add(shown("category", c, user));
            }
        }
        JSONObject summary = new JSONObject(new LinkedHashMap<>());
        brands.values().forEach(o -> o.put("spNum", o.getIntValue("num"))); // counted as SPTagBrandStore reads them
        stores.values().forEach(o -> o.put("spNum", o.getIntValue("num")));
        summary.put("hotBrands", new ArrayList<>(brands.values()));
        summary.put("hotStores", new ArrayList<>(stores.values()));
        summary.put("hotTags", hotTags);
        return ok(summary);
    }

    /** Counts a product into the option of its brand or store (none without an id). */
    private static void option(Map<String, JSONObject> options, String id, String name) {
        if (empty(id) || "0".equals(id)) {
            return;
        }
        JSONObject o = options.computeIfAbsent(id, k -> new JSONObject(new LinkedHashMap<>()));
        o.put("id", id);
        o.put("name", name == null ? id : name);
        o.put("num", o.getIntValue("num") + 1);
        o.put("spCount", String.valueOf(o.getIntValue("num")));
    }

    /** Whether a deal matches a push rule: its keyword in the title, one of its categories, its store. */
    private static boolean ruleMatches(JSONObject rule, JSONObject deal) {
        String kw = rule.getString("keyword");
        boolean category = empty(rule.getString("category")) || has(deal.get("category"), rule.getString("category"));
        if (rule.getJSONArray("categoryIds") != null && !rule.getJSONArray("categoryIds").isEmpty()) {
            category = false;
            for (Object id : rule.getJSONArray("categoryIds")) {
                category |= has(deal.get("category"), String.valueOf(id)) || has(deal.get("categoryId"), String.valueOf(id));
            }
        }
        String store = firstNonEmpty(rule, "storeId", "store");
        return (empty(kw) || String.valueOf(deal.getString("title")).toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT)))
                && category && (empty(store) || store.equalsIgnoreCase(deal.getString("store")) || store.equals(deal.getString("storeId")));
    }

    /** The user's rules (the older "subscription" and the newer "subcond" records). */
    private List<JSONObject> rulesOf(String user) {
        List<JSONObject> rules = new ArrayList<>();
        for (String kind : new String[] {"subscription", "subcond"}) {
            for (JSONObject s : all(kind)) {
                if (String.valueOf(user).equals(s.getString("userId"))) {
                    rules.add(s);
                }
            }
        }
        return rules;
    }

    private List<JSONObject> pushMessages(String user, JSONObject in) {
        List<JSONObject> out = new ArrayList<>();
        String only = in.getString("subCondId");
        String besides = in.getString("subCondIdExcluded");
        boolean promoted = "editor_push".equals(in.getString("pushType"));
        for (JSONObject d : alerts(user)) {
            if ((in.getBooleanValue("hiddenExpired") && d.getBooleanValue("isExpired")) || (promoted && !d.getBooleanValue("isPromoted"))) {
                continue;
            }
            for (JSONObject rule : rulesOf(user)) {
                String id = rule.getString("id");
                if (ruleMatches(rule, d) && (empty(only) || only.equals(id)) && (empty(besides) || !besides.equals(id))) {
                    JSONObject m = new JSONObject(new LinkedHashMap<>());
                    m.put("id", d.getString("id"));
                    m.put("type", "deal");
                    m.put("time", d.getLongValue("time"));
                    m.put("isPromoted", String.valueOf(d.getBooleanValue("isPromoted")));
                    m.put("isSubscribed", "true");
                    m.put("impressionResource", "subscription_push");
                    m.put("matchedTip", ruleShown(rule, user, true).getString("filterLabel"));
                    m.put("matchedCondId", id);
                    m.put("deal", shown("deal", d, user));
                    out.add(m);
                    break;
                }
            }
        }
        return out;
    }

    /** A rule as the app reads it: its categories (id list and names), its store's name, and its label. */
    private JSONObject ruleShown(JSONObject rule, String user, boolean asFilter) {
        JSONObject c = new JSONObject(new LinkedHashMap<>(rule));
        JSONArray ids = rule.getJSONArray("categoryIds") != null ? rule.getJSONArray("categoryIds") : new JSONArray();
        JSONArray categories = new JSONArray();
        List<String> names = new ArrayList<>();
        for (Object id : ids) {
            JSONObject category = new JSONObject(new LinkedHashMap<>());
            category.put("categoryId", String.valueOf(id));
            for (JSONObject known : all("category")) {
                if (String.valueOf(id).equals(firstNonEmpty(known, "category_id", "id"))) {
                    category.put("categoryName", firstNonEmpty(known, "name_ch", "name", "name_en"));
                    names.add(category.getString("categoryName"));
                }
            }
            categories.add(category);
        }
        JSONObject store = find("store", rule.getString("storeId"));
        c.put("categoryIdList", ids);
        c.put("categories", categories);
        c.put("storeName", store == null ? "" : firstNonEmpty(store, "name", "title"));
        if (asFilter) {
            String label = !empty(rule.getString("keyword")) ? rule.getString("keyword")
                    : !names.isEmpty() ? String.join(",", names) : c.getString("storeName");
            JSONObject filter = new JSONObject(new LinkedHashMap<>());
            filter.put("id", rule.getString("id"));
            filter.put("filterLabel", label);
            boolean matched = false;
            for (JSONObject d : alerts(user)) {
                matched |= ruleMatches(rule, d);
            }
            filter.put("hasMatchedDeal", matched);
            return filter;
        }
        return c;
    }

    /** A feed's dataType (FeedContent) for each kind, in the order of the app's type numbers (2 deal ... 7 business; 1 all). */
    private static final String[][] FEED_TYPES = {
            {"2", "deal", "deal"}, {"3", "sp", "sp"}, {"4", "post", "post"}, {"5", "guide", "guide"},
            {"6", "disclosure", "disclosures"}, {"7", "business", "localBusiness"}};

    /**
     * The records a user likes or keeps (rel), latest first, as a feed (TargetListResponse's
     * FeedContent: {dataType, &lt;dataType&gt;: record, time, pageLastTime}) under "items"; "types"
     * or "type" (1: all) pick the kinds, "page" and "size" page it.
     */
    private Reply feed(String rel, String owner, JSONObject in, String user) {
        Object types = in.get("types") != null ? in.get("types") : in.get("type");
        List<String> wanted = new ArrayList<>();
        for (Object t : types instanceof Collection ? (Collection<?>) types : Collections.singletonList(types)) {
            wanted.add(String.valueOf(t));
        }
        List<JSONObject> items = new ArrayList<>();
        for (int i = relations.size() - 1; i >= 0; i--) {
            JSONObject x = relations.get(i);
            for (String[] t : FEED_TYPES) {
                JSONObject r = t[1].equals(x.getString("kind")) ? findOrChannelItem(t[1], x.getString("targetId")) : null; // a deal kept from a disclosure's or local item's deal page is that deal
                if (r != null && rel.equals(x.getString("rel")) && String.valueOf(owner).equals(x.getString("userId"))
                        && (types == null || wanted.contains("1") || wanted.contains(t[0]))
                        && !(in.getBooleanValue("excludeExpireDeal") && r.getBooleanValue("isExpired"))) { // the pickers leave expired deals out
                    JSONObject item = feedItem(t[1], t[2], r, user);
                    item.put("time", x.getLongValue("time")); // when it was kept, the day its header names
                    item.put("pageLastTime", x.getLongValue("seq")); // the cursor: when it was kept, as the list is ordered
                    items.add(item);
                }
            }
        }
        return feedPage("items", items, in);
    }

    /** A feed's entry: {dataType, &lt;dataType&gt;: the record as shown, time, pageLastTime}. */
    private JSONObject feedItem(String kind, String dataType, JSONObject r, String user) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("dataType", dataType);
        item.put(dataType, "dish".equals(kind) ? dishItem(shown(kind, r, user), r, user) : shown(kind, r, user));
        if ("post".equals(kind)) { // a post's row opens it as a post (PribeNex.isPost), not as a guide
            item.getJSONObject(dataType).putIfAbsent("contentType", "post");
        }
        item.put("time", r.getLongValue("time"));
        item.put("pageLastTime", r.getLongValue("time"));
        return item;
    }

    /** A recommended dish as its event or release (LocalFeedItem) reads it: its name and id, its pictures (imageList) and the first one, its business (localBusinessInfo). */
    private JSONObject dishItem(JSONObject obj, JSONObject dish, String user) {
        JSONObject pictures = dishShown(dish, new JSONObject(), user);
        JSONObject business = find("business", dish.getString("businessId"));
        obj.put("localBusinessInfo", business == null ? null : shown("business", business, user));
        obj.put("businessDishName", dish.getString("name"));
        obj.put("businessDishId", dish.get("id"));
        obj.put("imageList", pictures.get("images"));
        obj.put("firstImageUrl", pictures.get("firstImgUrl"));
        obj.put("businessDishInfo", pictures); // the dish as its page reads it (its name, likes, pictures, share)
        return obj;
    }

    /** A page ("page", "size") of feed entries under name, with total and hasMore; with "time" and no page, the entries older than that time (the searches' cursor). */
    private static Reply feedPage(String name, List<JSONObject> items, JSONObject in) {
        Long before = number(in.get("time"));
        if (firstInt(in, 0, "page", "pageNum") == 0 && before != null && before > 0) {
            items = new ArrayList<>(items);
            items.removeIf(x -> x.getLongValue("pageLastTime") >= before);
        }
        int size = firstInt(in, 20, "size", "pageSize");
        int from = Math.min(items.size(), (Math.max(1, firstInt(in, 1, "page", "pageNum")) - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put(name, new ArrayList<>(items.subList(from, to)));
        data.put("total", items.size());
        data.put("hasMore", to < items.size());
        return ok(data);
    }

    /** A user's releases by the app's type numbers (1 all, 2 posts, 3 articles, 4 disclosures, 5 recommended dishes). */
    private static final String[][] PUBLISH_TYPES = {
            {"2", "post", "post"}, {"3", "guide", "guide"}, {"4", "disclosure", "disclosures"}, {"5", "dish", "businessdish"}};

    /** A disclosure's state (disclosureState) as the state filter names what its row reads: 审核中 approving, 未过审 not_pass, else 已发布 pass. */
    private static final Map<String, String> DISCLOSURE_STATES = Map.of("nonreviewed", "approving", "block", "not_pass");

    /** The user's own releases of the asked type and state, newest first, as a Recommendation: {dataList: [FeedItem]}. */
    private Reply published(String owner, JSONObject in, String user) {
        List<String> type = new ArrayList<>(); // "types" (a list) or "type"; "keywords" in the text (the releases' search)
        for (Object t : in.get("types") instanceof Collection ? (Collection<?>) in.get("types") : Collections.singletonList(in.getOrDefault("type", "1"))) {
            type.add(String.valueOf(t));
        }
        String words = in.getString("keywords") == null ? "" : in.getString("keywords").trim().toLowerCase(Locale.ROOT);
        String state = empty(in.getString("state")) ? "all" : in.getString("state"); // approving, pass, not_pass or all: a dish's status, a disclosure's as its row reads it
        List<JSONObject> records = new ArrayList<>();
        Map<JSONObject, String[]> types = new java.util.IdentityHashMap<>();
        for (String[] t : PUBLISH_TYPES) {
            for (JSONObject r : all(t[1])) {
                if ((type.contains("1") || type.contains(t[0])) && String.valueOf(owner).equals(r.getString("userId"))
                        && holds(r, words) && ("all".equals(state) || state.equals("disclosure".equals(t[1])
                        ? DISCLOSURE_STATES.getOrDefault(String.valueOf(r.get("disclosureState")), "pass") : r.getString("status")))) {
                    records.add(r);
                    types.put(r, t);
                }
            }
        }
        records.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).thenComparingLong(r -> r.getLongValue("seq")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : records) {
            JSONObject item = feedItem(types.get(r)[1], types.get(r)[2], r, user);
            if ("disclosure".equals(types.get(r)[1]) && empty(r.getString("disclosureState"))) {
                item.getJSONObject(types.get(r)[2]).put("disclosureState", "pass"); // as the state filter reads it, so that its row opens it
            }
            item.put("pageLastTime", (long) (records.size() - items.size())); // the cursor: its place counted from the list's end, as the list is ordered (also within a second)
            items.add(item);
        }
        return feedPage("dataList", items, in);
    }

    /** listOf(kind, records), its records also under the name the app reads them by. */
    private Reply listAlsoUnder(String name, List<JSONObject> records, String kind, JSONObject in, String user) {
        Reply listed = listOf(plural(kind), records, in, user);
        listed.data.put(name, listed.data.get(plural(kind)));
        return listed;
    }

    /** A subject's or a subject group's products (spList): the sp records naming its id in spSubjectIds, if any. */
    private void withProducts(JSONObject subject, String id, String user) {
        List<JSONObject> sps = new ArrayList<>();
        for (JSONObject sp : empty(id) ? new ArrayList<JSONObject>() : all("sp")) {
            if (has(sp.get("spSubjectIds"), id)) {
                sps.add(shown("sp", sp, user));
            }
        }
        if (!sps.isEmpty()) {
            subject.put("spList", sps);
        }
    }

    /** The disclosers' rows of disclosure/ranking (RankItem): those who posted disclosures from..to (null: any time), the most first. */
    private JSONArray disclosers(Long from, Long to, String user) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject d : all("disclosure")) {
            long t = d.getLongValue("time");
            if (!empty(d.getString("userId")) && (from == null || t >= from) && (to == null || t <= to)) {
                counts.merge(d.getString("userId"), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> e : ranked) {
            JSONObject u = find("user", e.getKey());
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("index", String.valueOf(rows.size() + 1));
            row.put("user", u == null ? side(e.getKey()) : shown("user", u, user));
            row.put("disclosure", String.valueOf(e.getValue()));
            for (String k : new String[] {"gold", "score", "card"}) {
                row.put(k, u == null ? "0" : String.valueOf(u.getOrDefault(k, "0"))); // amounts: 0 when the user holds none
            }
            rows.add(row);
        }
        return rows;
    }

    /** disclosure/index (IndexResponse.IndexData): the newest disclosures, the five most liked (topFive), the banners,
     *  the disclosers' ranking and the reward rule (RewardInfo): how many of them hold gift cards and the cards' sum. */
    private Reply disclosureIndex(String user) {
        JSONObject q = new JSONObject();
        JSONObject index = new JSONObject(new LinkedHashMap<>());
        Reply newest = list("disclosure", q, user, false);
        index.put("newest", newest.data.get("disclosures"));
        q.put("orderBy", "likeNum");
        q.put("pageSize", 5);
        index.put("topFive", list("disclosure", q, user, false).data.get("disclosures"));
        index.put("banners", list("banner", new JSONObject(), user, false).data.get("banners"));
        index.put("total", String.valueOf(newest.data.get("total")));
        JSONArray ranking = disclosers(null, null, user);
        index.put("ranking", ranking);
        int holders = 0;
        long cards = 0;
        for (Object row : ranking) {
            Long card = number(((JSONObject) row).get("card"));
            if (card != null && card > 0) {
                holders++;
                cards += card;
            }
        }
        JSONObject rule = new JSONObject(new LinkedHashMap<>());
        rule.put("rewardCount", holders);
        rule.put("cardCount", cards);
        index.put("rewardRule", rule);
        return ok(index);
    }

    /** The signed-in user's counts since lastTime (MessageCountModel): the new deals (count), the unread messages and alerts. */
    private Reply unreadCounts(JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        Long since = number(in.get("lastTime"));
        since = since == null ? null : since > 100000000000L ? since / 1000 : since; // ms or s
        int messages = 0;
        for (JSONObject m : all("message")) {
            if (user.equals(m.getString("userId")) && !m.getBooleanValue("isRead") && (since == null || m.getLongValue("time") > since)) {
                messages++;
            }
        }
        JSONObject q = new JSONObject();
        q.put("since", since);
        int alerts = unread(q, user).data.getIntValue("count");
        int deals = 0;
        for (JSONObject d : since == null ? new ArrayList<JSONObject>() : all("deal")) {
            deals += d.getLongValue("time") > since ? 1 : 0;
        }
        JSONObject counts = new JSONObject(new LinkedHashMap<>());
        counts.put("count", deals);
        counts.put("newMessageCount", messages);
        counts.put("alertCount", alerts);
        return ok(new JSONObject(Collections.singletonMap("counts", counts)));
    }

    /** The deals of a category (by path or id; all for none or "New"), the most liked first, a page of them, as shown. */
    private List<JSONObject> ranked(String category, int page, int size, String user) {
        List<JSONObject> deals = new ArrayList<>();
        for (JSONObject d : all("deal")) {
            if (empty(category) || "New".equals(category) || has(d.get("category"), category) || has(d.get("categoryId"), category)) {
                deals.add(d);
            }
        }
        JSONObject q = new JSONObject();
        q.put("orderBy", "likeNum");
        q.put("page", page);
        q.put("pageSize", size);
        List<JSONObject> top = new ArrayList<>();
        for (Object d : (List<?>) listOf("deals", deals, q, user).data.get("deals")) {
            top.add((JSONObject) d);
        }
        return top;
    }

    /** A comment as the deal comment rows read it (Comment): cid, its author's name as user and avatar, its text as msg. */
    private static void oldComment(JSONObject c) {
        JSONObject author = c.getJSONObject("author");
        c.putIfAbsent("cid", c.getString("id"));
        c.putIfAbsent("user", author == null ? "" : author.getString("name"));
        c.putIfAbsent("avatar", author == null ? "" : author.getString("avatar"));
        c.putIfAbsent("msg", c.getString("content"));
    }

    /** Comment threads as CommentGroup reads them: {id, topComment, related, relatedTotal}, newest (or most liked) first, ten at most. */
    private JSONArray commentGroups(List<JSONObject> roots, List<JSONObject> under, String orderBy, String user) {
        JSONObject q = new JSONObject();
        q.put("orderBy", orderBy);
        q.put("pageSize", "likeNum".equals(orderBy) ? 3 : 10);
        JSONArray groups = new JSONArray();
        for (Object o : (List<?>) listOf("comments", roots, q, user).data.get("comments")) {
            JSONObject top = (JSONObject) o;
            withReplies(top, under, user);
            JSONObject group = new JSONObject(new LinkedHashMap<>());
            group.put("id", top.getString("id"));
            group.put("topComment", top);
            group.put("related", top.get("relationComments"));
            group.put("relatedTotal", top.get("relatedNum"));
            top.putIfAbsent("msg", top.getString("content"));
            for (Object c : top.getJSONArray("relationComments")) {
                ((JSONObject) c).putIfAbsent("msg", ((JSONObject) c).getString("content"));
            }
            groups.add(group);
        }
        return groups;
    }

    /** A push rule (a "subscription" or a "subcond" record) as Subscription reads it: its store and category, and their names. */
    private void oldRule(JSONObject rule) {
        JSONArray ids = rule.getJSONArray("categoryIds");
        String category = ids != null && !ids.isEmpty() ? String.valueOf(ids.get(0)) : rule.getString("category");
        String store = firstNonEmpty(rule, "store", "storeId");
        List<String> names = new ArrayList<>();
        for (Object id : ids != null && !ids.isEmpty() ? ids : Collections.singletonList(category)) {
            for (JSONObject known : empty(String.valueOf(id)) ? new ArrayList<JSONObject>() : all("category")) {
                if (String.valueOf(id).equals(firstNonEmpty(known, "category_id", "id"))) {
                    names.add(firstNonEmpty(known, "name_ch", "name", "name_en"));
                }
            }
        }
        rule.put("category", category == null ? "" : category);
        rule.put("category_name", String.join(",", names));
        rule.put("store", store == null ? "" : store);
        String storeName = empty(store) ? "" : firstNonEmpty(storeOf(store), "name", "title");
        rule.put("store_name", storeName == null ? store : storeName);
    }

    /** Whether a user the given one follows has posted since a time (s or ms; none: ever). */
    private boolean followedPosted(String user, Long since) {
        since = since == null ? null : since > 100000000000L ? since / 1000 : since;
        for (JSONObject u : related(user, "follow", "user", false)) {
            for (JSONObject p : all("post")) {
                if (u.getString("id").equals(p.getString("userId")) && (since == null || p.getLongValue("time") > since)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How far a record's lat, lon is from a place (in degrees, for comparing). */
    private static double distance(JSONObject r, double lat, double lon) {
        return Math.hypot(r.getDoubleValue("lat") - lat, r.getDoubleValue("lon") - lon);
    }

    /** A page (page, size) of the records of a kind in a local channel and city (their channelType and cityId) as {total, data, hasMore}. */
    private JSONObject channelSection(String kind, JSONObject in, String user) {
        JSONObject q = new JSONObject(new LinkedHashMap<>());
        q.put("channelType", in.getString("type"));
        q.put("cityId", in.getString("cityId"));
        q.put("page", in.get("page"));
        q.put("size", in.get("size"));
        Reply r = list(kind, q, user, false);
        JSONObject section = new JSONObject(new LinkedHashMap<>());
        section.put("total", r.data.get("total"));
        section.put("data", r.data.get(plural(kind)));
        section.put("hasMore", r.data.get("hasMore"));
        return section;
    }

    /**
     * A dish as DishInfo reads it: the viewer's recommendation (isCommend), its photos (the
     * "image" records of its businessDishId, as DishImageInfo), imgNum and firstImgUrl, and the page of its user
     * texts ("dishtext" records, {commendText, userName, userImageUrl, timeDesc}) that pageNum asks.
     */
    private JSONObject dishShown(JSONObject dish, JSONObject in, String user) {
        JSONObject c = shown("dish", dish, user);
        c.put("isCommend", c.get("isLike"));
        c.putIfAbsent("shareNum", sharers("businessDish", dish.getString("id"))); // its sharers (post/share's businessDishId), which its page's 分享 reads
        JSONObject q = new JSONObject();
        q.put("businessDishId", dish.getString("id"));
        q.put("pageSize", 1000);
        q.put("orderBy", "time asc");
        JSONArray images = new JSONArray();
        for (Object o : list("image", q, user, false).data.getJSONArray("images")) {
            images.add(photo((JSONObject) o));
        }
        c.put("images", images);
        c.put("imgNum", images.size());
        c.putIfAbsent("firstImgUrl", images.isEmpty() ? null : images.getJSONObject(0).getString("imageUrl"));
        q.remove("orderBy");
        q.put("pageNum", in.get("pageNum"));
        q.put("pageSize", in.getOrDefault("pageSize", 20));
        Reply page = list("dishtext", q, user, false);
        JSONArray texts = new JSONArray();
        for (Object o : page.data.getJSONArray("dishtexts")) {
            JSONObject t = (JSONObject) o;
            JSONObject author = side(t.getString("userId"));
            JSONObject text = new JSONObject(new LinkedHashMap<>());
            text.put("commendText", firstNonEmpty(t, "commendText", "note"));
            text.put("userName", author.containsKey("name") ? author.getString("name") : t.getString("userName"));
            text.put("userImageUrl", author.getString("avatar"));
            text.put("timeDesc", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(t.getLongValue("time") * 1000)));
            texts.add(text);
        }
        JSONObject textsInfo = new JSONObject(new LinkedHashMap<>());
        textsInfo.put("texts", texts);
        textsInfo.put("hasNext", page.data.get("hasNext"));
        c.put("textsInfo", textsInfo);
        return c;
    }

    /** A shown photo as ImageBean and DishImageInfo read it: the viewer's like as isCommend, its uploader as createUser. */
    private JSONObject photo(JSONObject image) {
        image.put("isCommend", image.get("isLike"));
        image.put("createUser", side(image.getString("userId")));
        image.putIfAbsent("createTime", image.get("time"));
        return image;
    }

    /** One recommended dish of businessdish/commit(list): a new name makes the dish; its note and images are kept under it. */
    private void commitDish(JSONObject item, String user, boolean recommended) {
        JSONObject dish = find("dish", item.getString("businessDishId"));
        if (dish == null) {
            JSONObject made = new JSONObject(new LinkedHashMap<>());
            made.put("name", item.getString("name"));
            made.put("price", item.get("price"));
            made.put("businessId", item.getString("businessId"));
            dish = store("dish", made, user);
        }
        String id = dish.getString("id");
        if (!empty(item.getString("note"))) {
            JSONObject text = new JSONObject(new LinkedHashMap<>());
            text.put("businessDishId", id);
            text.put("commendText", item.getString("note"));
            store("dishtext", text, user);
        }
        JSONArray images = item.getJSONArray("images");
        for (Object url : images == null ? new JSONArray() : images) {
            JSONObject image = new JSONObject(new LinkedHashMap<>());
            image.put("businessDishId", id);
            image.put("businessId", dish.getString("businessId"));
            image.put("type", ALBUM_TYPES.get("dish"));
            image.put("imageUrl", String.valueOf(url));
            store("image", image, user);
        }
        if (recommended) {
            relate(user, "like", "dish", id, true);
        }
    }

    /** How many users have shared a record (post/share events naming it by its kind's id). */
    private int sharers(String kind, String id) {
        return (int) all("event").stream().filter(e -> "post/share".equals(e.getString("command")) && id.equals(e.getString(kind + "Id")))
                .map(e -> String.valueOf(e.getString("userId"))).distinct().count();
    }

    /** The Black Friday guide types (BFGuideType): each guide channel ("guidecategory") with its guides (categoryId) as BFGuide reads them. */
    private JSONArray bfGuideTypes() {
        JSONArray types = new JSONArray();
        for (JSONObject c : all("guidecategory")) {
            JSONArray guides = new JSONArray();
            for (JSONObject g : all("guide")) {
                if (c.getString("id").equals(g.getString("categoryId"))) {
                    JSONObject guide = new JSONObject(new LinkedHashMap<>(g));
                    guide.putIfAbsent("title_cn", g.getString("title"));
                    guide.putIfAbsent("url_cn", g.getString("url"));
                    guides.add(guide);
                }
            }
            if (!guides.isEmpty()) {
                JSONObject type = new JSONObject(new LinkedHashMap<>());
                type.put("id", c.getString("id"));
                type.put("name", firstNonEmpty(c, "name", "title"));
                type.put("guides", guides);
                types.add(type);
            }
        }
        return types;
    }

    /** A topic's counts: the posts that name it (contentNum) and their authors (joinNum); its prize winners as users. */
    private void topicCounts(JSONObject topic, String id, String viewer) {
        if (topic.get("prizeUsers") != null) {
            topic.put("prizeUsers", prizeUsers(topic, viewer));
            topic.putIfAbsent("prizeUserCount", topic.getJSONArray("prizeUsers").size());
        }
        Set<String> authors = new HashSet<>();
        int posts = 0;
        for (JSONObject p : all("post")) {
            if (has(p.get("topicTags"), id) || has(p.get("tags"), id)) {
                posts++;
                authors.add(String.valueOf(p.get("userId")));
            }
        }
        topic.put("contentNum", posts);
        topic.put("joinNum", authors.size());
    }

    /** The posts and guides of a content search: of its contentType, holding the keyword, and with hotWords one of those tags. */
    private List<JSONObject> ocFound(String kind, JSONObject in, String user) {
        JSONObject q = new JSONObject(new LinkedHashMap<>());
        q.put("contentType", in.get("contentType"));
        q.put("keyword", in.get("keyword"));
        List<String> words = ids(in.get("hotWords"));
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> contents = new ArrayList<>();
        for (String k : new String[] {kind, "guide"}) { // the 晒晒圈/攻略 tab lists the guides too, each with the contentType its card reads
            all(k).forEach(r -> contents.add(new JSONObject(new LinkedHashMap<>(r)).fluentPut("contentType", r.getOrDefault("contentType", k))));
        }
        for (JSONObject p : contents) {
            if (matches(p, carried(contents, q)) && (words.isEmpty() || tagNames(p).stream().anyMatch(words::contains))) {
                found.add(p);
            }
        }
        return found;
    }

    /** The names of a record's tags and topics ({title} or {name} objects, or the names themselves). */
    private static List<String> tagNames(JSONObject r) {
        List<String> names = new ArrayList<>();
        for (String list : new String[] {"tags", "topicTags"}) {
            Object tags = r.get(list);
            for (Object t : tags instanceof Collection ? (Collection<?>) tags : Collections.emptyList()) {
                String name = t instanceof Map ? firstNonEmpty(new JSONObject((Map<String, Object>) t), "title", "name") : String.valueOf(t);
                if (!empty(name) && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** Counts one more of a name among a filter's items ({name, nameCn, num}). */
    private static void counted(Map<String, JSONObject> items, String name) {
        if (!empty(name)) {
            JSONObject item = items.computeIfAbsent(name, n -> new JSONObject(new LinkedHashMap<>()));
            item.put("name", name);
            item.put("nameCn", name);
            item.put("num", String.valueOf(item.getIntValue("num") + 1));
        }
    }

    /** A topic's prize winners: its prizeUsers (users or their ids), each as the stored user of that id with its prize. */
    private List<JSONObject> prizeUsers(JSONObject topic, String viewer) {
        List<JSONObject> out = new ArrayList<>();
        Object listed = topic == null ? null : topic.get("prizeUsers");
        for (Object o : listed instanceof Collection ? (Collection<?>) listed : Collections.emptyList()) {
            JSONObject winner = o instanceof Map ? new JSONObject(new LinkedHashMap<>((Map<String, Object>) o))
                    : new JSONObject(new LinkedHashMap<>(Collections.singletonMap("id", String.valueOf(o))));
            JSONObject u = find("user", winner.getString("id"));
            JSONObject shown = u == null ? new JSONObject(new LinkedHashMap<>()) : shown("user", u, viewer);
            winner.forEach(shown::putIfAbsent);
            out.add(shown);
        }
        return out;
    }

    /** The category ids (as words) that the records of the store whose url has the link's host name carry. */
    private JSONArray storeCategories(String link, String kind) {
        String host = hostOf(link == null ? null : java.net.URLDecoder.decode(link, java.nio.charset.StandardCharsets.UTF_8));
        JSONArray ids = new JSONArray();
        for (JSONObject st : all("store")) {
            if (host == null || !host.equals(hostOf(st.getString("url")))) {
                continue;
            }
            for (JSONObject r : all(kind)) {
                Object c = r.get("category") != null ? r.get("category") : r.get("categoryId");
                for (Object one : !st.getString("id").equals(r.getString("storeId")) || c == null ? new JSONArray()
                        : c instanceof Collection ? (Collection<?>) c : Collections.singletonList(c)) {
                    String id = one instanceof JSONObject ? firstNonEmpty((JSONObject) one, "category_id", "categoryId", "id") : String.valueOf(one);
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    /** The category ids a record names (category, categoryId, categoryIds; a list or a single value) as words. */
    private static Set<String> categoriesOf(JSONObject r) {
        Set<String> out = new HashSet<>();
        for (String f : new String[] {"category", "categoryId", "categoryIds", "cateIds"}) {
            Object v = r == null ? null : r.get(f);
            for (Object one : v instanceof Collection ? (Collection<?>) v : v == null ? new JSONArray()
                    : Arrays.asList(String.valueOf(v).split(","))) {
                String c = one instanceof JSONObject ? firstNonEmpty((JSONObject) one, "category_id", "categoryId", "id") : String.valueOf(one).trim();
                if (!empty(c)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** The ids (as words) of the user's one record of a kind (categoryIds), none without one. */
    private List<Object> idsKept(String kind, String user) {
        List<Object> ids = new ArrayList<>();
        for (JSONObject x : all(kind)) {
            if (user != null && user.equals(x.getString("userId")) && x.getJSONArray("categoryIds") != null) {
                for (Object id : x.getJSONArray("categoryIds")) {
                    ids.add(String.valueOf(id));
                }
            }
        }
        return ids;
    }

    /** A deal's product vote as SpFollowState reads it: follow, and the groups the user voted in with their products' votes. */
    private JSONObject voteState(JSONObject deal, String user) {
        JSONArray groups = new JSONArray();
        for (Object g : deal.getJSONArray("spGroups") == null ? new JSONArray() : deal.getJSONArray("spGroups")) {
            JSONObject group = (JSONObject) g;
            JSONArray sps = new JSONArray();
            boolean mine = false;
            for (Object p : group.getJSONArray("sps") == null ? new JSONArray() : group.getJSONArray("sps")) {
                String target = deal.getString("id") + "/" + firstNonEmpty((JSONObject) p, "id", "spId");
                JSONObject sp = new JSONObject(new LinkedHashMap<>());
                sp.put("id", firstNonEmpty((JSONObject) p, "id", "spId"));
                sp.put("voteNum", count("vote", "spvote", target));
                sp.put("isVoted", related(user, "vote", "spvote", target));
                mine |= sp.getBooleanValue("isVoted");
                sps.add(sp);
            }
            if (mine) {
                JSONObject info = new JSONObject(new LinkedHashMap<>());
                info.put("id", group.getString("id"));
                info.put("sps", sps);
                groups.add(info);
            }
        }
        JSONObject state = new JSONObject(new LinkedHashMap<>());
        state.put("follow", related(user, "votefollow", "deal", deal.getString("id")));
        state.put("spGroups", groups);
        return state;
    }

    /** A vote's answer as the app's Deal.ApiResponse reads it: {code, messageCn, messageEn}. */
    private static JSONObject voteAnswer(int code, String cn, String en) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("code", code);
        answer.put("messageCn", cn);
        answer.put("messageEn", en);
        return answer;
    }

    /** Keeps the user's votes for the products of one group of the deal's vote, once. */
    private Reply submitVote(JSONObject deal, JSONObject in, String user) {
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        if (deal == null) {
            return fail(CODE_FAILED, "deal " + in.getString("dealId") + " not found");
        }
        JSONObject spVote = deal.getJSONObject("spVote");
        if (spVote != null && spVote.getIntValue("status") == 3) {
            return ok(voteAnswer(2, "投票已结束", "The vote has ended"));
        }
        JSONArray spIds = in.getJSONArray("spIds") == null ? new JSONArray() : in.getJSONArray("spIds");
        for (Object g : deal.getJSONArray("spGroups") == null ? new JSONArray() : deal.getJSONArray("spGroups")) {
            JSONObject group = (JSONObject) g;
            if (!String.valueOf(group.getString("voteId")).equals(in.getString("voteId"))) {
                continue;
            }
            for (Object p : group.getJSONArray("sps") == null ? new JSONArray() : group.getJSONArray("sps")) {
                if (related(user, "vote", "spvote", deal.getString("id") + "/" + firstNonEmpty((JSONObject) p, "id", "spId"))) {
                    return ok(voteAnswer(3, "已经投过票了", "You have voted"));
                }
            }
        }
        for (Object sp : spIds) {
            JSONObject x = new JSONObject();
            x.put("rel", "vote");
            x.put("userId", user);
            x.put("kind", "spvote");
            x.put("targetId", deal.getString("id") + "/" + sp);
            x.put("seq", ++seq);
            relations.add(x);
        }
        return ok(voteAnswer(1, "投票成功", "Voted"));
    }

    /** The users with the most records of a kind since the month began ({userId, userName, headUrl, num}), a page of them. */
    private JSONArray monthStars(String kind, JSONObject in) {
        long since = java.time.LocalDate.now(java.time.ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        Map<String, JSONObject> stars = new LinkedHashMap<>();
        for (JSONObject r : all(kind)) {
            if (empty(r.getString("userId")) || r.getLongValue("time") < since) {
                continue;
            }
            JSONObject star = stars.computeIfAbsent(r.getString("userId"), id -> {
                JSONObject u = find("user", id);
                JSONObject s = new JSONObject(new LinkedHashMap<>());
                s.put("userId", id);
                s.put("userName", u != null ? u.getString("name") : r.getString("userName"));
                s.put("headUrl", u != null ? firstNonEmpty(u, "avatar", "avatarUrl") : null);
                return s;
            });
            star.put("num", star.getIntValue("num") + 1);
        }
        List<JSONObject> order = new ArrayList<>(stars.values());
        order.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("num")).reversed());
        int size = firstInt(in, 20, "pageSize", "size");
        int from = Math.min(order.size(), (Math.max(1, firstInt(in, 1, "page", "pageNum")) - 1) * size);
        return new JSONArray(new ArrayList<>(order.subList(from, Math.min(order.size(), from + size))));
    }

    /** Whether a value holds the (lower-case) word in one of its texts, those of the objects and lists it carries too. */
    private static boolean holds(Object v, String word) {
        if (v instanceof Map || v instanceof Collection) {
            for (Object o : v instanceof Map ? ((Map<?, ?>) v).values() : (Collection<?>) v) {
                if (holds(o, word)) {
                    return true;
                }
            }
            return word.isEmpty();
        }
        return v instanceof String && ((String) v).toLowerCase(Locale.ROOT).contains(word) || word.isEmpty();
    }

    /** A record's rewards ("reward" records {resId, resType, gold, userId}) as RewardStatistics: count {man, gold}, the rewarders, the viewer's rewarded and gold. */
    private Reply rewardStats(JSONObject in, String user) {
        JSONObject count = new JSONObject(new LinkedHashMap<>());
        JSONArray rewarders = new JSONArray();
        int gold = 0;
        boolean rewarded = false;
        for (JSONObject r : all("reward")) {
            if (String.valueOf(in.getString("resId")).equals(r.getString("resId")) && String.valueOf(in.getString("resType")).equals(r.getString("resType"))) {
                gold += r.getIntValue("gold");
                rewarded |= r.getString("userId").equals(user);
                rewarders.add(shown("user", find("user", r.getString("userId")), user));
            }
        }
        count.put("man", rewarders.size());
        count.put("gold", gold);
        JSONObject stats = new JSONObject(new LinkedHashMap<>());
        stats.put("count", count);
        stats.put("list", rewarders);
        stats.put("rewarded", rewarded);
        stats.put("gold", find("user", user) == null ? 0 : find("user", user).getIntValue("gold"));
        return ok(stats);
    }

    /**
     * Gold (goldNum) given to a record's author ({resId, resType}) from the signed-in user's gold, once; refused
     * with the app's codes: 1071001 given already, 1071002 no such record, 1071004 one's own, 1071005 too little gold.
     */
    private Reply reward(JSONObject in, String user) {
        JSONObject r = find(String.valueOf(in.getString("resType")), in.getString("resId"));
        int gold = in.getIntValue("goldNum");
        if (find("user", user) == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        } else if (r == null) {
            return fail(1071002, "");
        } else if (user.equals(r.getString("userId"))) {
            return fail(1071004, "");
        } else if (rewardStats(in, user).data.getBooleanValue("rewarded")) {
            return fail(1071001, "");
        } else if (gold < 1 || find("user", user).getIntValue("gold") < gold) {
            return fail(1071005, "");
        }
        find("user", user).put("gold", find("user", user).getIntValue("gold") - gold);
        if (find("user", r.getString("userId")) != null) {
            find("user", r.getString("userId")).put("gold", find("user", r.getString("userId")).getIntValue("gold") + gold);
        }
        JSONObject given = new JSONObject(new LinkedHashMap<>());
        given.put("resId", in.getString("resId"));
        given.put("resType", in.getString("resType"));
        given.put("gold", gold);
        store("reward", given, user);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("gold", find("user", user).getIntValue("gold"));
        return ok(data);
    }

    /** The profile's page types (1: all) and the kinds of the user's records they show, with the event's dataType. */
    private static final String[][] EVENT_TYPES = {
            {"2", "dish", "businessdish"}, {"3", "comment", "com"}, {"4", "post", "post"}, {"5", "guide", "guide"},
            {"6", "disclosure", "disclosures"}, {"8", "album", "album"}};

    /** The comments' dataTypes by the kind they are on. */
    private static final Map<String, String> COMMENT_EVENTS = Map.of("deal", "comDeal", "sp", "comSp", "post", "comPost",
            "guide", "comGuide", "local", "comLocal", "business", "comLocalBusiness");

    /**
     * A user's (userId) events of a page type, newest first, older than the cursor (time), holding the keywords:
     * ActivityFeed {dataType, feedObj: [{dataType: the record}], time, pageLastTime}; a comment's event holds
     * {comment, resData: the record it is on, resType}.
     */
    private List<JSONObject> events(JSONObject in, String user) {
        String type = String.valueOf(in.getOrDefault("type", "1"));
        Long before = number(in.get("time"));
        String words = in.getString("keywords") == null ? "" : in.getString("keywords").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (String[] t : EVENT_TYPES) {
            for (JSONObject r : "1".equals(type) || t[0].equals(type) ? all(t[1]) : new ArrayList<JSONObject>()) {
                String on = firstNonEmpty(r, "resType", "parentKind");
                String dataType = "com".equals(t[2]) ? COMMENT_EVENTS.get(on == null && !empty(r.getString("dealId")) ? "deal" : String.valueOf(on)) : t[2];
                if (dataType == null || !String.valueOf(in.getString("userId")).equals(r.getString("userId"))
                        || (before != null && before > 0 && r.getLongValue("time") >= before)) {
                    continue;
                }
                JSONObject obj = shown(t[1], r, user);
                if ("dish".equals(t[1])) {
                    dishItem(obj, r, user);
                }
                if ("com".equals(t[2])) {
                    String resId = firstNonEmpty(r, "resId", "parentId", "dealId");
                    JSONObject thread = new JSONObject(new LinkedHashMap<>(obj)); // its replies, which its row counts (relatedNum) as its thread does
                    withReplies(thread, all("comment"), user);
                    obj.put("relatedNum", thread.get("relatedNum"));
                    obj = new JSONObject(new LinkedHashMap<>(Map.of("comment", obj, "resType", on == null ? "deal" : on)));
                    obj.put("resData", find(on == null ? "deal" : on, resId) == null ? null : shown(on == null ? "deal" : on, find(on == null ? "deal" : on, resId), user));
                }
                if (holds(obj, words)) {
                    JSONObject event = new JSONObject(new LinkedHashMap<>());
                    event.put("dataType", dataType);
                    event.put("feedObj", Collections.singletonList(Collections.singletonMap(dataType, obj)));
                    event.put("time", r.getLongValue("time"));
                    event.put("pageLastTime", r.getLongValue("time"));
                    out.add(event);
                }
            }
        }
        out.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("time")).reversed());
        return out;
    }

    /** When each member last asked for the counts (/message/count), in seconds. */
    private final Map<String, Long> countedAt = new LinkedHashMap<>();

    /** The content of an album of that dataType and id ("albumcontent" {albumId, dataType, collectionId, orderNum}), or null. */
    private JSONObject albumItem(String albumId, String dataType, String id) {
        for (JSONObject x : all("albumcontent")) {
            if (String.valueOf(albumId).equals(x.getString("albumId")) && String.valueOf(dataType).equals(x.getString("dataType"))
                    && String.valueOf(id).equals(x.getString("collectionId"))) {
                return x;
            }
        }
        return null;
    }

    /** The kind of a feed entry's dataType (FEED_TYPES), or null. */
    private static String feedKind(String dataType) {
        for (String[] t : FEED_TYPES) {
            if (t[2].equals(dataType)) {
                return t[1];
            }
        }
        return null;
    }

    /** An album's contents as feed entries with their id and orderNum: by orderNum where sorted, else the latest added first. */
    private List<JSONObject> albumFeed(String albumId, String user) {
        List<JSONObject> held = new ArrayList<>();
        for (JSONObject x : all("albumcontent")) {
            if (albumId.equals(x.getString("albumId")) && find(feedKind(x.getString("dataType")), x.getString("collectionId")) != null) {
                held.add(x);
            }
        }
        held.sort(Comparator.comparingLong((JSONObject x) -> x.get("orderNum") == null ? Long.MAX_VALUE : x.getLongValue("orderNum"))
                .thenComparing(Comparator.comparingLong((JSONObject x) -> x.getLongValue("seq")).reversed()));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject x : held) {
            String kind = feedKind(x.getString("dataType"));
            JSONObject item = feedItem(kind, x.getString("dataType"), find(kind, x.getString("collectionId")), user);
            item.put("id", x.getString("collectionId"));
            item.put("orderNum", x.get("orderNum"));
            items.add(item);
        }
        return items;
    }

    /** Keeps contents ({dataType, collectionId} or {contentType, contentId}) in an album of the user's; answers the album, inAlbum. */
    private Reply toAlbum(String albumId, List<?> keys, String user) {
        JSONObject album = find("album", albumId);
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        if (album == null || !user.equals(album.getString("userId"))) {
            return fail(CODE_FAILED, "no album " + albumId + " of yours");
        }
        for (Object o : keys) {
            JSONObject k = (JSONObject) o;
            String type = firstNonEmpty(k, "dataType", "contentType");
            String id = firstNonEmpty(k, "collectionId", "contentId");
            if (feedKind(type) == null || find(feedKind(type), id) == null) {
                return fail(CODE_FAILED, "no " + type + " " + id);
            }
            if (albumItem(albumId, type, id) == null) {
                JSONObject x = new JSONObject(new LinkedHashMap<>());
                x.put("albumId", albumId);
                x.put("dataType", type);
                x.put("collectionId", id);
                store("albumcontent", x, user);
            }
        }
        return ok(new JSONObject(Collections.singletonMap("album", shown("album", album, user).fluentPut("inAlbum", true))));
    }

    /** An album selection ({id, contentList, targetAlbumIds}) removed, sorted by its orderNums, or moved to the targets. */
    private Reply albumSelection(String op, JSONObject in, String user) {
        String albumId = in.getString("id");
        JSONObject album = find("album", albumId);
        if (user == null) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        JSONArray keys = in.getJSONArray("contentList") == null ? new JSONArray() : in.getJSONArray("contentList");
        if (empty(albumId) && "removecontent".equals(op)) {
            // No album: the contents leave the user's favourites (the my-collection list deletes its rows so).
            for (Object o : keys) {
                JSONObject k = (JSONObject) o;
                Reply gone = relate(user, "favorite", String.valueOf(feedKind(k.getString("dataType"))), k.getString("collectionId"), false);
                if (gone.code != CODE_SUCCESS) {
                    return gone;
                }
            }
            return ok(new JSONObject());
        }
        if (album == null || !user.equals(album.getString("userId"))) {
            return fail(CODE_FAILED, "no album " + albumId + " of yours");
        }
        if ("movecontent".equals(op)) {
            for (Object target : in.getJSONArray("targetAlbumIds") == null ? new JSONArray() : in.getJSONArray("targetAlbumIds")) {
                Reply moved = toAlbum(String.valueOf(target), keys, user);
                if (moved.code != CODE_SUCCESS) {
                    return moved;
                }
            }
        }
        for (Object o : keys) {
            JSONObject k = (JSONObject) o;
            JSONObject x = albumItem(albumId, k.getString("dataType"), k.getString("collectionId"));
            if (x != null && "sortcontent".equals(op)) {
                x.put("orderNum", k.get("orderNum"));
            } else if (x != null && !("movecontent".equals(op) && in.getJSONArray("targetAlbumIds").contains(albumId))) {
                all("albumcontent").remove(x);
            }
        }
        return ok(new JSONObject(Collections.singletonMap("album", shown("album", album, user))));
    }

    /**
     * The user's favourites or likes (rel) as the my-collection feed reads them, only those that hold
     * the keywords and, with excludeExpireDeal, no expired deal; each inAlbum when albumId's album holds it.
     */
    private Reply favorites(String rel, JSONObject in, String user) {
        if (user == null && empty(in.getString("userId"))) {
            return fail(CODE_NOT_LOGIN, "not logged in");
        }
        JSONObject all = new JSONObject(new LinkedHashMap<>(in));
        all.put("page", 1);
        all.put("size", Integer.MAX_VALUE);
        String words = in.getString("keywords") == null ? "" : in.getString("keywords").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> items = new ArrayList<>();
        for (Object o : feed(rel, owner(in, user), all, user).data.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject r = item.getJSONObject(item.getString("dataType"));
            if (holds(r, words)) {
                item.put("id", r.getString("id"));
                item.put("inAlbum", albumItem(in.getString("albumId"), item.getString("dataType"), r.getString("id")) != null);
                items.add(item);
            }
        }
        return feedPage("items", items, in);
    }

    /** One comment (commentId) of a resource as CommentReply: {comment (its author and replies), resData (the record), resType}. */
    private Reply bizComment(JSONObject in, String user) {
        JSONObject c = find("comment", in.getString("commentId"));
        if (c == null) {
            return fail(CODE_FAILED, "no comment " + in.getString("commentId"));
        }
        String resType = firstNonEmpty(in, "resType");
        String resId = firstNonEmpty(c, "resId", "dealId", "parentId");
        JSONObject comment = shown("comment", c, user);
        withReplies(comment, commentsOf(String.valueOf(resType), String.valueOf(resId)), user);
        JSONObject top = c; // its thread's first comment (rootId: its own id for a root), and the comment a reply answers
        for (int i = 0; i < 50 && top != null && !empty(replyOf(top)); i++) {
            top = find("comment", replyOf(top));
        }
        comment.put("rootId", top == null ? c.getString("id") : top.getString("id"));
        if (find("comment", replyOf(c)) != null) {
            comment.put("replyComment", shown("comment", find("comment", replyOf(c)), user));
        }
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("comment", comment);
        reply.put("resData", resInfo(String.valueOf(resType), String.valueOf(resId), user).get(resType));
        reply.put("resType", resType);
        return ok(reply);
    }
}
