/*
 * Wraps an order-info response: the inherited base fields plus one DataBean for a single order
 * record. DataBean only stores values through getter and setter pairs, with no computation or
 * validation, so every value reads back exactly as it was set. Fields typed Object accept any
 * assigned value, so callers must check the runtime type before casting.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

public class OrderInfoJsonBean extends BaseResponseBean {
    /**
     * Null until setData runs, so callers that read getData must handle a null result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A nested static class; every field is null, 0 or 0.0 until set.
     */
    public static class DataBean {

        private String userId;
        private String userName;
        /**
         * type is an int code stored as given, with no range check.
         */
        private int type;
        /**
         * The amounts and the rate are doubles, so binary floating-point rounding applies. For
         * example, 0.1 + 0.2 gives 0.30000000000000004, which matters if sums are compared or
         * displayed.
         */
        private double money;
        /**
         * rate is stored independently of money; nothing here multiplies the two.
         */
        private double rate;
        private double virtualMoneyAdd;
        /**
         * virtualMoneyBefore, virtualMoneyAdd and virtualMoneyAfter are each stored on their own;
         * nothing here checks that before plus add equals after.
         */
        private double virtualMoneyBefore;
        private double virtualMoneyAfter;
        private String description;
        /**
         * The status fields are int codes kept as given; this class does not map them to labels.
         */
        private int rechargeStatus;
        private int invoiceStatus;
        private int recordStatus;
        /**
         * timeCreate, createDate and updateDate are raw strings and are never parsed here.
         */
        private String timeCreate;
        private String creatorId;
        private String creatorName;
        private String createDate;
        private int readOpen;
        /**
         * The reader and editor ids and names are single strings; this class never splits them.
         */
        private String readerIds;
        private String readerNames;
        private int editOpen;
        private String editorIds;
        private String editorNames;
        private String serialNum;
        private String systemEditors;
        private String systemReaders;
        /**
         * The underscore stays in the accessor names get_version and set_version.
         */
        private int _version;
        private String id;
        /**
         * alipayOrderData is held as an opaque string; this class neither parses nor alters it.
         */
        private String alipayOrderData;
        /**
         * These fields are typed Object, so any value, including null, is accepted. For example, a
         * caller must check instanceof before casting getDateCreate() to a String.
         */
        private Object suzi;
        private Object riqi;
        private Object sijian;
        private Object sex;
        private Object duoxuan;
        private Object beizhu;
        private Object atts;
        private Object title;
        /**
         * The leading underscore carries into get_dataAttrs and set_dataAttrs.
         */
        private Object _dataAttrs;
        private Object dateCreate;
        private Object notifyData;
        /**
         * The updator fields are plain strings, set independently of the creator fields.
         */
        private String updatorId;
        private String updatorName;
        private String updateDate;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returns 0 when type was never set, so an unset type cannot be told apart from an
         * explicit 0.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored double with no rounding or currency formatting.
         */
        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        /**
         * Returns the stored add amount; the before and after values are not derived from it.
         */
        public double getVirtualMoneyAdd() {
            return virtualMoneyAdd;
        }

        public void setVirtualMoneyAdd(double virtualMoneyAdd) {
            this.virtualMoneyAdd = virtualMoneyAdd;
        }

        public double getVirtualMoneyBefore() {
            return virtualMoneyBefore;
        }

        public void setVirtualMoneyBefore(double virtualMoneyBefore) {
            this.virtualMoneyBefore = virtualMoneyBefore;
        }

        public double getVirtualMoneyAfter() {
            return virtualMoneyAfter;
        }

        public void setVirtualMoneyAfter(double virtualMoneyAfter) {
            this.virtualMoneyAfter = virtualMoneyAfter;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns 0 when the status was never set, the same as an explicit 0.
         */
        public int getRechargeStatus() {
            return rechargeStatus;
        }

        public void setRechargeStatus(int rechargeStatus) {
            this.rechargeStatus = rechargeStatus;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(int invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }

        public String getTimeCreate() {
            return timeCreate;
        }

        public void setTimeCreate(String timeCreate) {
            this.timeCreate = timeCreate;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        /**
         * createDate and timeCreate are two separate strings; neither is derived from the other.
         */
        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getReadOpen() {
            return readOpen;
        }

        public void setReadOpen(int readOpen) {
            this.readOpen = readOpen;
        }

        public String getReaderIds() {
            return readerIds;
        }

        public void setReaderIds(String readerIds) {
            this.readerIds = readerIds;
        }

        public String getReaderNames() {
            return readerNames;
        }

        public void setReaderNames(String readerNames) {
            this.readerNames = readerNames;
        }

        public int getEditOpen() {
            return editOpen;
        }

        public void setEditOpen(int editOpen) {
            this.editOpen = editOpen;
        }

        public String getEditorIds() {
            return editorIds;
        }

        public void setEditorIds(String editorIds) {
            this.editorIds = editorIds;
        }

        public String getEditorNames() {
            return editorNames;
        }

        public void setEditorNames(String editorNames) {
            this.editorNames = editorNames;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getSystemEditors() {
            return systemEditors;
        }

        public void setSystemEditors(String systemEditors) {
            this.systemEditors = systemEditors;
        }

        public String getSystemReaders() {
            return systemReaders;
        }

        public void setSystemReaders(String systemReaders) {
            this.systemReaders = systemReaders;
        }

        public int get_version() {
            return _version;
        }

        public void set_version(int _version) {
            this._version = _version;
        }

        /**
         * id is the record's string id and is null until set.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the order data string exactly as stored; it is null unless set.
         */
        public String getAlipayOrderData() {
            return alipayOrderData;
        }

        public void setAlipayOrderData(String alipayOrderData) {
            this.alipayOrderData = alipayOrderData;
        }

        /**
         * Returns the raw Object, whose runtime type depends entirely on what was assigned.
         */
        public Object getSuzi() {
            return suzi;
        }

        public void setSuzi(Object suzi) {
            this.suzi = suzi;
        }

        public Object getRiqi() {
            return riqi;
        }

        public void setRiqi(Object riqi) {
            this.riqi = riqi;
        }

        public Object getSijian() {
            return sijian;
        }

        public void setSijian(Object sijian) {
            this.sijian = sijian;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getDuoxuan() {
            return duoxuan;
        }

        public void setDuoxuan(Object duoxuan) {
            this.duoxuan = duoxuan;
        }

        public Object getBeizhu() {
            return beizhu;
        }

        public void setBeizhu(Object beizhu) {
            this.beizhu = beizhu;
        }

        public Object getAtts() {
            return atts;
        }

        public void setAtts(Object atts) {
            this.atts = atts;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        /**
         * Typed Object like the other loose fields, so cast only after checking the type.
         */
        public Object get_dataAttrs() {
            return _dataAttrs;
        }

        public void set_dataAttrs(Object _dataAttrs) {
            this._dataAttrs = _dataAttrs;
        }

        public Object getDateCreate() {
            return dateCreate;
        }

        public void setDateCreate(Object dateCreate) {
            this.dateCreate = dateCreate;
        }

        /**
         * Returns the raw Object, which is null unless set.
         */
        public Object getNotifyData() {
            return notifyData;
        }

        public void setNotifyData(Object notifyData) {
            this.notifyData = notifyData;
        }

        public String getUpdatorId() {
            return updatorId;
        }

        public void setUpdatorId(String updatorId) {
            this.updatorId = updatorId;
        }

        /**
         * Returns updatorName as stored; it can differ from creatorName.
         */
        public String getUpdatorName() {
            return updatorName;
        }

        public void setUpdatorName(String updatorName) {
            this.updatorName = updatorName;
        }

        /**
         * Returns updateDate as an unparsed string.
         */
        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }
}
