/*
 * Declares the on-disk schema of eighteen stored entity types for an ObjectBox database and
 * returns a store builder bound to that schema. builder() first takes the schema bytes from
 * getModel(), then attaches each entity's `__INSTANCE` descriptor so the store can turn stored
 * rows into objects and back. getModel() records the highest entity, index and relation ids in
 * use. It then calls one private method per entity. Each of those methods declares the entity's id
 * and uid, then each property with its type code, id, uid and flags, and closes with entityDone().
 * The store matches existing data against these ids and uids, so they must not change for an
 * entity or property that already holds data.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds only static members and no fields, so nothing is shared between calls and every builder()
 * call starts from a newly serialized model.
 */
public class MyObjectBox {

    /**
     * Returns a BoxStoreBuilder that is not yet built; the caller still configures it and calls
     * build() to open the store. Entity ids come from the model bytes, not from the order of the
     * registrations below, which differs from id order.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs before any registration, so the builder holds the full schema before
        // entity descriptors are attached to it.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // The eighteen registrations match, one for one, the eighteen buildEntity methods called
        // in getModel().
        builder.entity(ProductExpireModel_.__INSTANCE);
        builder.entity(GasTermModel_.__INSTANCE);
        builder.entity(OrderModel_.__INSTANCE);
        builder.entity(ProductTypeModel_.__INSTANCE);
        builder.entity(TypeBindProductModel_.__INSTANCE);
        builder.entity(ErrorOrderInfoModel_.__INSTANCE);
        builder.entity(ShopSpecModel_.__INSTANCE);
        builder.entity(SpeakStateModel_.__INSTANCE);
        builder.entity(DeskInfoModel_.__INSTANCE);
        builder.entity(PrintStateModel_.__INSTANCE);
        builder.entity(DeskAreaModel_.__INSTANCE);
        builder.entity(OrderPrintModel_.__INSTANCE);
        builder.entity(ProductModel_.__INSTANCE);
        builder.entity(DBOrderModel_.__INSTANCE);
        builder.entity(DBTicketModel_.__INSTANCE);
        builder.entity(ProductPromotionModel_.__INSTANCE);
        builder.entity(ProductSpecModel_.__INSTANCE);
        // Cache is registered last and also has the highest entity id, 18.
        builder.entity(Cache_.__INSTANCE);
        return builder;
    }

    // Serialized schema: entity, property and relation ids with their uids, types and flags.
    private static byte[] getModel() {
        // A fresh ModelBuilder is used each time, so repeated calls do not pile entities into one
        // shared model.
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId must repeat the highest entity id in use together with its uid: 18 and the
        // uid given to Cache below. A newly added entity would therefore take id 19.
        modelBuilder.lastEntityId(18, 1248153716327412292L);
        // Index id 0 with uid 0 means no index id has been handed out. Every property flag in this
        // model is 1, 4 or 129, and none of them carries the indexed bit, 8.
        modelBuilder.lastIndexId(0, 0L);
        // Relation id 3 and this uid belong to the subTypeList relation of ProductTypeModel, the
        // highest relation id declared anywhere in this model.
        modelBuilder.lastRelationId(3, 4104402580975917678L);
        // Each call opens one entity and closes it with entityDone() before the next one starts;
        // the order of calls only sets the order of entities inside the serialized model.
        buildEntityProductExpireModel(modelBuilder);
        buildEntityGasTermModel(modelBuilder);
        buildEntityOrderModel(modelBuilder);
        buildEntityProductTypeModel(modelBuilder);
        buildEntityTypeBindProductModel(modelBuilder);
        buildEntityErrorOrderInfoModel(modelBuilder);
        buildEntityShopSpecModel(modelBuilder);
        buildEntitySpeakStateModel(modelBuilder);
        buildEntityDeskInfoModel(modelBuilder);
        buildEntityPrintStateModel(modelBuilder);
        buildEntityDeskAreaModel(modelBuilder);
        buildEntityOrderPrintModel(modelBuilder);
        buildEntityProductModel(modelBuilder);
        buildEntityDBOrderModel(modelBuilder);
        buildEntityDBTicketModel(modelBuilder);
        buildEntityProductPromotionModel(modelBuilder);
        buildEntityProductSpecModel(modelBuilder);
        buildEntityCache(modelBuilder);
        // build() serializes everything declared above into the byte array that builder() passes
        // to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }

    /**
     * Entity id 12, with three properties: a key, a goods id and a json string.
     */
    private static void buildEntityProductExpireModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProductExpireModel");
        // lastPropertyId repeats the id and uid of the highest property, json at 3, so a property
        // added later would get id 4.
        entityBuilder.id(12, 2812810347653342715L).lastPropertyId(3, 4982363964596931113L);
        // Entity flag 1 tells ObjectBox to create objects through a no-arg constructor when it
        // reads them.
        entityBuilder.flags(1);
        // Type code 6 is a long. Flag 129 combines the id flag 1 with 128, which lets the
        // application choose the id instead of the store assigning it.
        entityBuilder.property("id", 6).id(1, 1884407365891500525L).flags(129);
        // Flag 4 marks the value as not-null, the setting used throughout this model for primitive
        // number and boolean fields.
        entityBuilder.property("goodsId", 6).id(2, 1915271366381504800L).flags(4);
        // Type code 9 is a string; string properties here carry no flags, so they may be null.
        entityBuilder.property("json", 9).id(3, 4982363964596931113L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 17. Its key is tableId, and termId and parentTermId beside it are strings.
     */
    private static void buildEntityGasTermModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GasTermModel");
        // lastPropertyId 9 points at tableState, the last property declared.
        entityBuilder.id(17, 2689576480904459757L).lastPropertyId(9, 8088038890608215132L);
        entityBuilder.flags(1);
        // tableId is a caller-assigned key (129), so putting two objects with the same tableId
        // writes to a single row.
        entityBuilder.property("tableId", 6).id(1, 4967251070272259371L).flags(129);
        entityBuilder.property("termId", 9).id(2, 7826058842607995426L);
        entityBuilder.property("parentTermId", 9).id(3, 4002700195024876027L);
        entityBuilder.property("tableNm", 9).id(4, 3605308360457860721L);
        entityBuilder.property("tmUserCd", 9).id(5, 5685605605786058136L);
        entityBuilder.property("tableSn", 6).id(6, 5272337847016050773L).flags(4);
        entityBuilder.property("areaId", 6).id(7, 4991987870575804440L).flags(4);
        entityBuilder.property("goodsId", 6).id(8, 8859263075579370810L).flags(4);
        entityBuilder.property("tableState", 9).id(9, 8088038890608215132L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 1, the widest entity after ProductModel. Property ids are out of declaration
     * order: 47 and 48 come right after the key, and ids 42 and 45 are not used at all. A property
     * is matched by its id and uid, so its position in this list carries no meaning.
     */
    private static void buildEntityOrderModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OrderModel");
        // lastPropertyId 48 belongs to isMainOrder, so the next new property would take 49 even
        // though 42 and 45 are free.
        entityBuilder.id(1, 9059605062970624632L).lastPropertyId(48, 6745997098612845737L);
        entityBuilder.flags(1);
        // orderNo is the key and is set by the caller (129), so an order number also serves as the
        // row id.
        entityBuilder.property("orderNo", 6).id(1, 61506459048963805L).flags(129);
        entityBuilder.property("parentOrderNo", 9).id(47, 8222492336808285944L);
        entityBuilder.property("isMainOrder", 9).id(48, 6745997098612845737L);
        // Money fields such as orderAmt, payAmt and couponAmt are non-null longs, not decimal or
        // floating-point values.
        entityBuilder.property("shopId", 6).id(2, 7600929933742094920L).flags(4);
        entityBuilder.property("tmTalvatiaId", 9).id(3, 3090451919280352195L);
        entityBuilder.property("termName", 9).id(4, 8599547665390863567L);
        entityBuilder.property("orderType", 9).id(5, 8677023248374017521L);
        entityBuilder.property("orderAmt", 6).id(6, 341429460692638827L).flags(4);
        entityBuilder.property("orderDisAmt", 6).id(7, 618448693054224351L).flags(4);
        entityBuilder.property("payAmt", 6).id(8, 615608167127788642L).flags(4);
        entityBuilder.property("guestsCount", 6).id(9, 3328377565875719921L).flags(4);
        entityBuilder.property("userMemo", 9).id(10, 6906227380746093603L);
        entityBuilder.property("isAccountOrder", 9).id(39, 1325188114879972525L);
        entityBuilder.property("mealCode", 9).id(11, 1419607904110038796L);
        entityBuilder.property("discountType", 9).id(12, 7184959546656523735L);
        entityBuilder.property("discountTypeExtra", 9).id(40, 3390012790454286861L);
        entityBuilder.property("couponAmt", 6).id(13, 4454525842636552480L).flags(4);
        entityBuilder.property("memberDayDisAmt", 6).id(41, 2073064626876766728L).flags(4);
        entityBuilder.property("integralDeductionAmt", 6).id(14, 638138369823457718L).flags(4);
        entityBuilder.property("expressAmt", 6).id(15, 4503430271030850449L).flags(4);
        entityBuilder.property("fullMinusAmt", 6).id(16, 7605480041618335539L).flags(4);
        entityBuilder.property("integral", 6).id(17, 1941790081832210052L).flags(4);
        // Type code 10 is a date. Only crtTm and recUpdTmDate use it; recUpdTm, payTm and the
        // other time fields in this entity are strings.
        entityBuilder.property("crtTm", 10).id(18, 1430486916924287182L);
        entityBuilder.property("recUpdTm", 9).id(20, 2183769727545642859L);
        entityBuilder.property("recUpdTmDate", 10).id(36, 5185551879154484912L);
        entityBuilder.property("payTm", 9).id(35, 1841378694972027776L);
        entityBuilder.property("finshTm", 9).id(19, 2863732090258193065L);
        entityBuilder.property("payDeadlineTm", 9).id(21, 6586257923761488112L);
        entityBuilder.property("cashierDisAmt", 6).id(22, 1042202045792262381L).flags(4);
        entityBuilder.property("cashierId", 9).id(23, 6349061612007398011L);
        entityBuilder.property("channelType", 9).id(24, 7325376443373661097L);
        entityBuilder.property("orderState", 9).id(25, 290164362964691664L);
        entityBuilder.property("expressState", 9).id(26, 2410418190836841209L);
        entityBuilder.property("payType", 9).id(27, 1057348936621078655L);
        entityBuilder.property("mchntExpressCost", 6).id(28, 1097916612620630560L).flags(4);
        entityBuilder.property("orderCancelReason", 9).id(29, 4375445948688263614L);
        entityBuilder.property("orderSelfDeliveryPoint", 9).id(44, 3520950499558945346L);
        entityBuilder.property("isMealOrder", 9).id(30, 4632316779470944106L);
        // Type code 1 is a boolean. pendingOrder uses it, while other yes/no-style fields here,
        // such as isMainOrder and isMealOrder, are strings.
        entityBuilder.property("pendingOrder", 1).id(31, 5534583910731569161L).flags(4);
        entityBuilder.property("notConfirmDishCount", 6).id(37, 4734052660583761434L).flags(4);
        entityBuilder.property("commentState", 9).id(38, 6667386747845508470L);
        entityBuilder.property("json", 9).id(32, 7724022130885984396L);
        entityBuilder.property("wipeZeroAmt", 6).id(46, 6469303087782978205L).flags(4);
        entityBuilder.property("invoiceState", 9).id(33, 2649807497047503879L);
        entityBuilder.property("invoiceAmt", 6).id(34, 4026783399531896259L).flags(4);
        entityBuilder.property("thirdIsBaskets", 9).id(43, 4085411542756116109L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 2, a product type that can link to other product types through two relations.
     */
    private static void buildEntityProductTypeModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProductTypeModel");
        // lastPropertyId 17 is above the highest property listed, 15 for goodsSum, so ids 7, 8,
        // 11, 16 and 17 go unused.
        entityBuilder.id(2, 8050679792217233220L).lastPropertyId(17, 1033543690944641294L);
        entityBuilder.flags(1);
        entityBuilder.property("typeId", 6).id(1, 2860646089208039135L).flags(129);
        // pid is a plain non-null long, kept apart from the two relations declared below.
        entityBuilder.property("pid", 6).id(6, 1355667914660665562L).flags(4);
        entityBuilder.property("typeName", 9).id(2, 4055955264646158079L);
        entityBuilder.property("tState", 9).id(3, 7642644321275517702L);
        entityBuilder.property("sort", 6).id(4, 6833995303249413152L).flags(4);
        entityBuilder.property("json", 9).id(5, 1075114374438519419L);
        entityBuilder.property("typePic", 9).id(12, 6627842701496208714L);
        entityBuilder.property("goodsSum", 6).id(15, 3196797978562716212L).flags(4);
        entityBuilder.property("actonCode", 9).id(13, 6091438121118704452L);
        entityBuilder.property("reserve1", 9).id(14, 5011524362920969487L);
        entityBuilder.property("localProducCount", 6).id(9, 4005193110928655872L).flags(4);
        // hasSubTypesWithProducts is a non-null boolean, like the other primitive fields here.
        entityBuilder.property("hasSubTypesWithProducts", 1).id(10, 7458756305572415498L).flags(4);
        // relation() takes the relation name, its id and uid, then the target entity's id and uid.
        // The target here is entity 2 with this entity's own uid, so the relation links product
        // types to product types.
        entityBuilder.relation("subTypeList", 3, 4104402580975917678L, 2, 8050679792217233220L);
        // dbSubTypeList uses relation id 2 and the same self target. Relation id 1 appears nowhere
        // in this model, and lastRelationId stays at 3.
        entityBuilder.relation("dbSubTypeList", 2, 8841149883824042385L, 2, 8050679792217233220L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 3. It pairs a product id with a type id.
     */
    private static void buildEntityTypeBindProductModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TypeBindProductModel");
        entityBuilder.id(3, 516811936451695854L).lastPropertyId(3, 2870162284590640605L);
        entityBuilder.flags(1);
        // Flag 1 alone makes id a store-assigned key: putting an object whose id is 0 gives it the
        // next free id.
        entityBuilder.property("id", 6).id(1, 7252773578493911601L).flags(1);
        // productId and typeId are plain longs, not relations, so the store keeps no link between
        // them and any ProductModel or ProductTypeModel row.
        entityBuilder.property("productId", 6).id(2, 2033775246091638983L).flags(4);
        entityBuilder.property("typeId", 6).id(3, 2870162284590640605L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 15, with only two properties.
     */
    private static void buildEntityErrorOrderInfoModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ErrorOrderInfoModel");
        entityBuilder.id(15, 3448198021154033758L).lastPropertyId(2, 1379197596450249804L);
        entityBuilder.flags(1);
        // Keyed by the caller's order number, like OrderModel, so the store holds at most one
        // error record per order number.
        entityBuilder.property("orderNo", 6).id(1, 4233851900507337692L).flags(129);
        entityBuilder.property("extInfo", 9).id(2, 1379197596450249804L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 16. Its key is specTempId, and relateSpecTempId carries the highest property id,
     * 16, even though it is declared in the middle.
     */
    private static void buildEntityShopSpecModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShopSpecModel");
        entityBuilder.id(16, 1498508567916533672L).lastPropertyId(16, 8667583719049623195L);
        entityBuilder.flags(1);
        entityBuilder.property("specTempId", 6).id(1, 2637433630145912282L).flags(129);
        entityBuilder.property("specName", 9).id(2, 1256420909348721435L);
        entityBuilder.property("json", 9).id(3, 8069863232030685483L);
        entityBuilder.property("markupType", 9).id(9, 8616663817884520639L);
        entityBuilder.property("relateSpecTempId", 6).id(16, 8667583719049623195L).flags(4);
        entityBuilder.property("multiChoice", 9).id(8, 4531872951473966194L);
        entityBuilder.property("isRequired", 9).id(11, 3122279722977753548L);
        entityBuilder.property("isRepeatSelect", 9).id(12, 2247988019012486972L);
        entityBuilder.property("sort", 6).id(10, 2843347762730412736L).flags(4);
        // Type code 5 is a 32-bit int. requiredCopies and maxChoiceCopies are the only ints here;
        // the other numbers in this entity are longs.
        entityBuilder.property("requiredCopies", 5).id(14, 7024838156638802641L).flags(4);
        entityBuilder.property("maxChoiceCopies", 5).id(15, 4595648142811884661L).flags(4);
        // isClick is the only boolean here; multiChoice, isRequired and isRepeatSelect hold their
        // values as strings.
        entityBuilder.property("isClick", 1).id(6, 8737783646331427329L).flags(4);
        entityBuilder.property("specType", 9).id(7, 390584239232529602L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 13, holding an action id, an int type and a string state.
     */
    private static void buildEntitySpeakStateModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SpeakStateModel");
        entityBuilder.id(13, 739776547693812133L).lastPropertyId(4, 8598113517075074026L);
        entityBuilder.flags(1);
        // Store-assigned key (flag 1 only), so new records are saved with id 0.
        entityBuilder.property("id", 6).id(1, 705791068597502289L).flags(1);
        entityBuilder.property("actionId", 6).id(2, 1141492314191365251L).flags(4);
        entityBuilder.property("type", 5).id(3, 8765093158412436728L).flags(4);
        entityBuilder.property("state", 9).id(4, 8598113517075074026L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 4. Its key is tableId, declared after five string properties. The first property,
     * termId, is an ordinary string and not the key.
     */
    private static void buildEntityDeskInfoModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeskInfoModel");
        // lastPropertyId 19 points at parentTermId, declared second.
        entityBuilder.id(4, 4788159092471431648L).lastPropertyId(19, 1448210071400884097L);
        entityBuilder.flags(1);
        entityBuilder.property("termId", 9).id(1, 6205459293040572462L);
        entityBuilder.property("parentTermId", 9).id(19, 1448210071400884097L);
        entityBuilder.property("tableNm", 9).id(2, 3145999968121192388L);
        entityBuilder.property("tmUserCd", 9).id(3, 7554255129677794990L);
        entityBuilder.property("tmSerialNo", 9).id(4, 4892018462031489362L);
        entityBuilder.property("tableSn", 6).id(16, 8101500537272338333L).flags(4);
        // tableId takes flag 129, a key chosen by the caller, as in GasTermModel.
        entityBuilder.property("tableId", 6).id(5, 3482324707559604093L).flags(129);
        entityBuilder.property("areaId", 6).id(6, 165301876958423366L).flags(4);
        entityBuilder.property("seatNum", 6).id(7, 5110827369218552864L).flags(4);
        entityBuilder.property("tableState", 9).id(8, 7802756510559329933L);
        entityBuilder.property("orderAmt", 6).id(9, 4252759326422183934L).flags(4);
        entityBuilder.property("curSeatNum", 6).id(10, 6025806896635909082L).flags(4);
        // orderNo here is a plain non-null long, not a relation to OrderModel.
        entityBuilder.property("orderNo", 6).id(11, 7201477416740191294L).flags(4);
        entityBuilder.property("thirdOrderNo", 9).id(18, 7076817470220133220L);
        entityBuilder.property("totalGoodsNum", 6).id(12, 237467752356706592L).flags(4);
        entityBuilder.property("openTm", 9).id(13, 8359670300279445959L);
        entityBuilder.property("isOrderLocked", 9).id(14, 3243895435838230719L);
        entityBuilder.property("isPrintSettleList", 9).id(15, 1542415243036050703L);
        // isFirstOpenDesk is the one boolean in this entity; isOrderLocked and isPrintSettleList
        // are strings.
        entityBuilder.property("isFirstOpenDesk", 1).id(17, 5713353141937793684L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 10, holding an action id, an int type, a string state and an int print index.
     */
    private static void buildEntityPrintStateModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PrintStateModel");
        entityBuilder.id(10, 7884315395204247089L).lastPropertyId(5, 3574783342835123720L);
        entityBuilder.flags(1);
        // printId is a store-assigned key (flag 1 only), even though it is not named id.
        entityBuilder.property("printId", 6).id(1, 416390764832366031L).flags(1);
        entityBuilder.property("actionId", 6).id(3, 487421136116738971L).flags(4);
        entityBuilder.property("type", 5).id(4, 5317419660504944386L).flags(4);
        // state keeps property id 2 while being declared after ids 3 and 4, which is allowed
        // because properties are matched by id.
        entityBuilder.property("state", 9).id(2, 1527128066739962585L);
        entityBuilder.property("printIndex", 5).id(5, 3574783342835123720L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 5, keyed by areaId, which the caller sets (129).
     */
    private static void buildEntityDeskAreaModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeskAreaModel");
        entityBuilder.id(5, 7081166575477824517L).lastPropertyId(5, 6781354036335493675L);
        entityBuilder.flags(1);
        entityBuilder.property("areaId", 6).id(1, 391648994153220634L).flags(129);
        entityBuilder.property("areaName", 9).id(2, 5009093705728349033L);
        entityBuilder.property("areaSn", 6).id(3, 719018174609953984L).flags(4);
        entityBuilder.property("areaState", 9).id(4, 3252628550639103403L);
        entityBuilder.property("json", 9).id(5, 6781354036335493675L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 6. It is the only entity here that never calls flags(), so the no-arg constructor
     * flag is absent for it.
     */
    private static void buildEntityOrderPrintModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OrderPrintModel");
        entityBuilder.id(6, 4080066643105882647L).lastPropertyId(3, 872590722457902401L);
        // Keyed by the caller's order number, so it holds one row per order.
        entityBuilder.property("orderNo", 6).id(1, 1733698735652139027L).flags(129);
        entityBuilder.property("lastGoodsListJson", 9).id(2, 8583341260781335240L);
        entityBuilder.property("recUpdTm", 9).id(3, 872590722457902401L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 7, the widest entity in the model. Most of its yes/no fields are strings; only
     * hasSpecRelate, isWeighGoods and isScanCode are booleans.
     */
    private static void buildEntityProductModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProductModel");
        // lastPropertyId 60 belongs to stallsList, declared near the end of the list.
        entityBuilder.id(7, 1996804851375562464L).lastPropertyId(60, 1089259421484954312L);
        entityBuilder.flags(1);
        // goodsId is the caller-assigned key (129).
        entityBuilder.property("goodsId", 6).id(1, 2211625742456433396L).flags(129);
        // parentGoodsId and relateGoodsId are plain non-null longs, not relations to other
        // ProductModel rows.
        entityBuilder.property("parentGoodsId", 6).id(30, 2482857909803166912L).flags(4);
        entityBuilder.property("confSpecGoods", 9).id(31, 2148450462154313583L);
        entityBuilder.property("relateGoodsId", 6).id(28, 996923536895013607L).flags(4);
        entityBuilder.property("barCode", 9).id(2, 5329439096581393427L);
        entityBuilder.property("goodsName", 9).id(3, 9166114345948614630L);
        entityBuilder.property("updateTime", 9).id(4, 1500174625552698250L);
        entityBuilder.property("takeOut", 9).id(5, 3874030457383867954L);
        entityBuilder.property("sellState", 9).id(6, 2236444872917429203L);
        entityBuilder.property("isSellOut", 9).id(27, 6880491805244175395L);
        entityBuilder.property("requiredAttr", 9).id(43, 650009709486274080L);
        entityBuilder.property("goodsDesc", 9).id(7, 5058674096110347284L);
        entityBuilder.property("articleNumber", 9).id(51, 987950362087977421L);
        entityBuilder.property("fixedPriceGoods", 9).id(45, 3543016269494100510L);
        entityBuilder.property("suppliers", 9).id(52, 6583727832926803039L);
        entityBuilder.property("tempGoods", 9).id(32, 1609882117255148074L);
        // Type code 8 is a double. goodsCount and monthSaleCnt are the only non-integer numbers in
        // this entity.
        entityBuilder.property("goodsCount", 8).id(8, 8135039953037135817L).flags(4);
        entityBuilder.property("specRelateCount", 6).id(9, 7294673192117774842L).flags(4);
        entityBuilder.property("hasSpecRelate", 1).id(10, 1246362599205652447L).flags(4);
        entityBuilder.property("eatInState", 9).id(11, 5269959124170702773L);
        entityBuilder.property("markPrint", 9).id(12, 4124333271434121247L);
        entityBuilder.property("goodsSn", 6).id(13, 4139863812196411750L).flags(4);
        entityBuilder.property("formulaType", 9).id(46, 1120258004936091085L);
        entityBuilder.property("stockType", 9).id(14, 4460124932724013014L);
        entityBuilder.property("stockUnit", 9).id(15, 2267194898691453227L);
        entityBuilder.property("isSellGoods", 9).id(16, 7035910882688551510L);
        entityBuilder.property("monthSaleCnt", 8).id(57, 3627632088521552399L).flags(4);
        entityBuilder.property("isFormulaGoods", 9).id(17, 2586642394742488450L);
        entityBuilder.property("hasFormula", 9).id(18, 5038324500845774033L);
        entityBuilder.property("goodsNameEn", 9).id(19, 5908061396253534987L);
        entityBuilder.property("goodsNameFullEn", 9).id(20, 9204573598530709309L);
        entityBuilder.property("isOwnPurchase", 9).id(22, 677629792035947099L);
        entityBuilder.property("isPackageGoods", 9).id(26, 854514600240677601L);
        entityBuilder.property("isShelfLife", 9).id(38, 9069536991444955016L);
        entityBuilder.property("isChangePrice", 9).id(33, 2428752121874739419L);
        entityBuilder.property("hasSplitFormula", 9).id(34, 1547782468721676032L);
        entityBuilder.property("specialGoodsType", 9).id(41, 785563045230269129L);
        entityBuilder.property("stallsList", 9).id(60, 1089259421484954312L);
        entityBuilder.property("json", 9).id(21, 6027933006329707854L);
        entityBuilder.property("isWeighGoods", 1).id(39, 1685742507106087870L).flags(4);
        entityBuilder.property("payRecordPayState", 9).id(58, 8070540009426939670L);
        entityBuilder.property("detailPayState", 9).id(59, 3918814053573754618L);
        entityBuilder.property("isScanCode", 1).id(56, 5657201254372054202L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 14. Its key is store-assigned, and timeCrt is kept as a non-null long rather than
     * as a date.
     */
    private static void buildEntityDBOrderModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DBOrderModel");
        entityBuilder.id(14, 6315869158045060400L).lastPropertyId(8, 306065800902685494L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9011028673835737849L).flags(1);
        entityBuilder.property("timeCrt", 6).id(2, 5540884748007346180L).flags(4);
        entityBuilder.property("name", 9).id(3, 959959392351014818L);
        entityBuilder.property("cashier", 9).id(4, 4829481692159134886L);
        entityBuilder.property("totalAmt", 6).id(5, 377313805787381046L).flags(4);
        // totalCount is a double (type 8), while productSize beside it is an int (type 5).
        entityBuilder.property("totalCount", 8).id(6, 3099357854802358539L).flags(4);
        entityBuilder.property("productSize", 5).id(7, 6794109304160068905L).flags(4);
        entityBuilder.property("json", 9).id(8, 306065800902685494L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 11, with thirteen properties and a store-assigned key.
     */
    private static void buildEntityDBTicketModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DBTicketModel");
        entityBuilder.id(11, 8413109194082817474L).lastPropertyId(13, 1363225935393713908L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 128814501669539492L).flags(1);
        entityBuilder.property("escCmd", 9).id(2, 2484430215514196383L);
        // deviceType, printCount, state and rspState are ints (type 5); systemTime, actionId and
        // fromId are longs.
        entityBuilder.property("deviceType", 5).id(3, 7574368996128231313L).flags(4);
        entityBuilder.property("ticketUuid", 9).id(4, 862252447853943161L);
        entityBuilder.property("ticketType", 9).id(5, 6026304583677504905L);
        entityBuilder.property("printCount", 5).id(6, 6869799070195969313L).flags(4);
        entityBuilder.property("systemTime", 6).id(7, 734688133748949805L).flags(4);
        entityBuilder.property("actionId", 6).id(8, 8829697367750880841L).flags(4);
        entityBuilder.property("infoIds", 9).id(9, 8496115084210099749L);
        entityBuilder.property("fromAppSn", 9).id(10, 321689061690332009L);
        entityBuilder.property("fromId", 6).id(11, 6134816875303488975L).flags(4);
        entityBuilder.property("state", 5).id(12, 2333997987158836621L).flags(4);
        entityBuilder.property("rspState", 5).id(13, 1363225935393713908L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 8. Its key is property id 6, while promotionId holds property id 1, so a key need
     * not carry id 1.
     */
    private static void buildEntityProductPromotionModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProductPromotionModel");
        // lastPropertyId 7 points at recUpdTm, declared third.
        entityBuilder.id(8, 7262068925032109980L).lastPropertyId(7, 258989088540237111L);
        entityBuilder.flags(1);
        // id is caller-assigned (129), unlike promotionId, which is an ordinary non-null long.
        entityBuilder.property("id", 6).id(6, 455760063226992230L).flags(129);
        entityBuilder.property("goodsId", 6).id(2, 9037002314860644392L).flags(4);
        entityBuilder.property("recUpdTm", 9).id(7, 258989088540237111L);
        entityBuilder.property("promotionId", 6).id(1, 786339084630715091L).flags(4);
        entityBuilder.property("promotionType", 9).id(3, 1273289617038239024L);
        entityBuilder.property("promotionMemo", 9).id(4, 2683327401426530367L);
        entityBuilder.property("json", 9).id(5, 6708429378335986593L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 9, keyed by the caller-assigned specId, with goodsId stored as a plain long.
     */
    private static void buildEntityProductSpecModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ProductSpecModel");
        entityBuilder.id(9, 9102913666739509471L).lastPropertyId(5, 2410059743024040843L);
        entityBuilder.flags(1);
        entityBuilder.property("specId", 6).id(1, 2382262259612052503L).flags(129);
        entityBuilder.property("goodsId", 6).id(2, 8098578885269536638L).flags(4);
        entityBuilder.property("specName", 9).id(3, 6341744865802122365L);
        entityBuilder.property("json", 9).id(4, 3968236071513852892L);
        entityBuilder.property("sort", 6).id(5, 2410059743024040843L).flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 18 with this uid is the pair that lastEntityId in getModel() repeats, so the two
     * must change together.
     */
    private static void buildEntityCache(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Cache");
        entityBuilder.id(18, 1248153716327412292L).lastPropertyId(3, 6425804436953320058L);
        entityBuilder.flags(1);
        // mId is a caller-assigned key (129), so each chosen id maps to one row.
        entityBuilder.property("mId", 6).id(1, 7388800033802689731L).flags(129);
        entityBuilder.property("key", 9).id(2, 5410239413634531325L);
        // Type code 23 is a byte vector, so data holds raw bytes next to the string key. The key
        // has no index flag, as lastIndexId 0 also shows.
        entityBuilder.property("data", 23).id(3, 6425804436953320058L);
        entityBuilder.entityDone();
    }
}
