/*
 * Holds a record of thirty-seven numbered fields (twenty-six text, seven int, three nested
 * messages named Header, Settings and Meta, and a repeated Item list), with one presence bit per
 * non-list field packed into bitField0 and bitField1. Values come in either through the parsing
 * constructor, which reads tagged entries from an i.l.d.d_2 until tag 0, or through Builder, whose
 * buildPartial copies its fields into a new Envelope and translates its own bit layout into the
 * message's. writeTo and getSerializedSize walk the same present fields in field-number order, and
 * isInitialized requires name and checks the nested messages. Text fields are stored as Object and
 * switch between String and i.l.d.c forms as getters run, so even reads write back to fields.
 */
package app.document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unqualified e(...) and d() calls in the parsing constructor, the memo fields' users and the
 * Builder-taking super constructor all resolve to members of the supertypes i.l.d.g_2 and
 * i.l.d.m_2, not to anything declared here.
 */
public final class Envelope extends
        i.l.d.g_2
        implements i.l.d.m_2 {

    /**
     * Shared empty message: after initFields every text field is "", every int 0, each nested
     * message its type's default instance, items the immutable empty list and both bit words 0.
     * Builder.mergeFrom compares against this exact object by reference and returns early for it.
     */
    public static final Envelope DEFAULT_INSTANCE;

    static {
        // The boolean constructor has an empty body, so every reference field is still null here;
        // without the initFields call that follows, getName would cast null, call p() on it and
        // throw NullPointerException.
        DEFAULT_INSTANCE = new Envelope(
                true);
        DEFAULT_INSTANCE.initFields();
    }

    public static Envelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each c(input, registry) call delegates straight to the parsing constructor, so any i.l.d.h_2
     * it throws, with the partly read message handed to it, reaches the caller unchanged.
     */
    public static i.l.d.n_2<Envelope> PARSER =
            new i.l.d.b<Envelope>() {
        @Override
        public Envelope c(
                i.l.d.d_2 input,
                i.l.d.f_2 extensionRegistry)
                throws i.l.d.h_2 {
            return new Envelope(input, extensionRegistry);
        }
    };

    /**
     * Produces a builder preloaded with this message's present fields through
     * newBuilder().mergeFrom(this); called on DEFAULT_INSTANCE it yields an empty builder because
     * mergeFrom returns at once for that object.
     */
    public Builder toBuilder() { return newBuilder(this); }

    // Builder

    public static Builder newBuilder() {
        return Builder.createBuilder();
    }

    public static Builder newBuilder(
            Envelope prototype) {
        // The new builder starts empty, so mergeFrom here amounts to a copy: every present field
        // of prototype is set and its items list is adopted as is rather than copied.
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable counterpart of Envelope. Its bit words follow a different layout from the message's:
     * bitField0 bit 0x20000000 is not a presence bit but a flag that items is an ArrayList this
     * builder created, so digest, settings and every later field sit one bit higher here than in
     * the message.
     */
    public static final class Builder extends
            i.l.d.g_2.a_2<
                    Envelope, Builder>
            implements i.l.d.m_2 {

        /**
         * Bits 0x1 (name) to 0x10000000 (token) match the message's positions; above them come the
         * items-private flag 0x20000000, digest 0x40000000 and settings 0x80000000.
         */
        public int bitField0;
        /**
         * level 0x1, ref 0x2, locator 0x4, revision 0x8 and meta 0x10; buildPartial shifts each
         * down one position, which moves level across into the message's bitField0.
         */
        public int bitField1;

        // Construction

        public Builder() {
            super();
            // The hook called here has an empty body, so a new builder keeps its declared
            // initializers: empty strings, zero ints, default nested messages, the immutable empty
            // items list and no bits set.
            maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
        }

        // Creation

        public static Builder createBuilder() {
            return create();
        }

        public static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // Copies by building a message from this builder and merging it into a fresh one.
            // Because buildPartial seals and un-flags items, the original and the clone end up
            // sharing the same read-only list until one of them calls ensureItemsIsMutable and
            // takes its own copy.
            return create().mergeFrom(buildPartial());
        }

        // Build

        public Envelope buildPartial() {
            // Copies every value whether or not its bit is set, so unset fields carry the
            // builder's defaults into the message; presence is recorded only in the translated
            // words gathered in from_bitField0 and from_bitField1. No isInitialized check is made,
            // so a message without name can be returned.
            Envelope result = new Envelope(this);
            // Local copies keep the tests below reading the bits as they were on entry; the items
            // step is the only one that changes this.bitField0 part-way through.
            int bitField0 = this.bitField0;
            int bitField1 = this.bitField1;
            // Message-side words built from scratch: any bit the builder did not set stays 0 in
            // the result.
            int from_bitField0 = 0;
            int from_bitField1 = 0;
            // Worked case: builder bitField0 0x60000001 (name set, items private, digest set)
            // gives message bitField0 0x20000001, since name keeps 0x1, the items flag is dropped
            // and digest moves from 0x40000000 down to 0x20000000.
            if (((bitField0) & 0x00000001) == 0x00000001) {
                from_bitField0 |= 0x00000001;
            }
            // The stored Object is passed as is, String or i.l.d.c; the message's getters accept
            // either form.
            setName(result, this.name);
            if (((bitField0) & 0x00000002) == 0x00000002) {
                from_bitField0 |= 0x00000002;
            }
            setLabel(result, this.label);
            if (((bitField0) & 0x00000004) == 0x00000004) {
                from_bitField0 |= 0x00000004;
            }
            // The Header reference is handed over, not rebuilt, so builder and message point at
            // the same Header.
            setHeader(result, this.header);
            if (((bitField0) & 0x00000008) == 0x00000008) {
                from_bitField0 |= 0x00000008;
            }
            setSubject(result, this.subject);
            if (((bitField0) & 0x00000010) == 0x00000010) {
                from_bitField0 |= 0x00000010;
            }
            setSummary(result, this.summary);
            if (((bitField0) & 0x00000020) == 0x00000020) {
                from_bitField0 |= 0x00000020;
            }
            // Qualified because Builder declares its own setPriority(int); an unqualified call
            // here would find only that one-argument method by name and fail to match the
            // two-argument static form. The same applies to rank, limit, offset, weight, level and
            // revision.
            Envelope.setPriority(result, this.priority);
            if (((bitField0) & 0x00000040) == 0x00000040) {
                from_bitField0 |= 0x00000040;
            }
            setKind(result, this.kind);
            if (((bitField0) & 0x00000080) == 0x00000080) {
                from_bitField0 |= 0x00000080;
            }
            setCode(result, this.code);
            if (((bitField0) & 0x00000100) == 0x00000100) {
                from_bitField0 |= 0x00000100;
            }
            setState(result, this.state);
            if (((bitField0) & 0x00000200) == 0x00000200) {
                from_bitField0 |= 0x00000200;
            }
            setOwner(result, this.owner);
            if (((bitField0) & 0x00000400) == 0x00000400) {
                from_bitField0 |= 0x00000400;
            }
            Envelope.setRank(result, this.rank);
            if (((bitField0) & 0x00000800) == 0x00000800) {
                from_bitField0 |= 0x00000800;
            }
            setRegion(result, this.region);
            if (((bitField0) & 0x00001000) == 0x00001000) {
                from_bitField0 |= 0x00001000;
            }
            setOrigin(result, this.origin);
            if (((bitField0) & 0x00002000) == 0x00002000) {
                from_bitField0 |= 0x00002000;
            }
            setTarget(result, this.target);
            if (((bitField0) & 0x00004000) == 0x00004000) {
                from_bitField0 |= 0x00004000;
            }
            setSource(result, this.source);
            if (((bitField0) & 0x00008000) == 0x00008000) {
                from_bitField0 |= 0x00008000;
            }
            setGroup(result, this.group);
            if (((bitField0) & 0x00010000) == 0x00010000) {
                from_bitField0 |= 0x00010000;
            }
            setAlias(result, this.alias);
            if (((bitField0) & 0x00020000) == 0x00020000) {
                from_bitField0 |= 0x00020000;
            }
            Envelope.setLimit(result, this.limit);
            if (((bitField0) & 0x00040000) == 0x00040000) {
                from_bitField0 |= 0x00040000;
            }
            Envelope.setOffset(result, this.offset);
            if (((bitField0) & 0x00080000) == 0x00080000) {
                from_bitField0 |= 0x00080000;
            }
            setPath(result, this.path);
            if (((bitField0) & 0x00100000) == 0x00100000) {
                from_bitField0 |= 0x00100000;
            }
            setNote(result, this.note);
            if (((bitField0) & 0x00200000) == 0x00200000) {
                from_bitField0 |= 0x00200000;
            }
            setHint(result, this.hint);
            if (((bitField0) & 0x00400000) == 0x00400000) {
                from_bitField0 |= 0x00400000;
            }
            Envelope.setWeight(result, this.weight);
            if (((bitField0) & 0x00800000) == 0x00800000) {
                from_bitField0 |= 0x00800000;
            }
            setDetail(result, this.detail);
            if (((bitField0) & 0x01000000) == 0x01000000) {
                from_bitField0 |= 0x01000000;
            }
            setExtra(result, this.extra);
            if (((bitField0) & 0x02000000) == 0x02000000) {
                from_bitField0 |= 0x02000000;
            }
            setReason(result, this.reason);
            if (((bitField0) & 0x04000000) == 0x04000000) {
                from_bitField0 |= 0x04000000;
            }
            setComment(result, this.comment);
            if (((bitField0) & 0x08000000) == 0x08000000) {
                from_bitField0 |= 0x08000000;
            }
            setSignature(result, this.signature);
            if (((bitField0) & 0x10000000) == 0x10000000) {
                from_bitField0 |= 0x10000000;
            }
            setToken(result, this.token);
            // Tests this.bitField0 rather than the local copy. If the builder owns an ArrayList,
            // the message receives a read-only view of it and the flag is cleared, so the next
            // builder edit through ensureItemsIsMutable makes a fresh copy instead of changing the
            // list the built message exposes.
            if (((this.bitField0) & 0x20000000) == 0x20000000) {
                this.items = Collections
                        .unmodifiableList(this.items);
                this.bitField0 = (this.bitField0 & ~0x20000000);
            }
            // When the flag was clear, the list passed on is whatever the builder held: the empty
            // default, a list adopted from another message in mergeFrom, or an earlier read-only
            // view.
            setItemsList(result, this.items);
            // the message keeps no presence bit for the repeated items field,
            // so every later builder bit moves down by one
            if (((bitField0) & 0x40000000) == 0x40000000) {
                // So builder digest bit 0x40000000 lands on message bit 0x20000000, the one
                // hasDigest, writeTo and getSerializedSize test.
                from_bitField0 |= 0x20000000;
            }
            setDigest(result, this.digest);
            if (((bitField0) & 0x80000000) == 0x80000000) {
                from_bitField0 |= 0x40000000;
            }
            setSettings(result, this.settings);
            // Builder level lives in bitField1 bit 0x1, yet after the one-position shift it
            // becomes the message's top bitField0 bit, 0x80000000.
            if (((bitField1) & 0x00000001) == 0x00000001) {
                from_bitField0 |= 0x80000000;
            }
            Envelope.setLevel(result, this.level);
            // From here every bitField1 bit moves down one: ref 0x2 to 0x1, locator 0x4 to 0x2,
            // revision 0x8 to 0x4 and meta 0x10 to 0x8.
            if (((bitField1) & 0x00000002) == 0x00000002) {
                from_bitField1 |= 0x00000001;
            }
            setRef(result, this.ref);
            if (((bitField1) & 0x00000004) == 0x00000004) {
                from_bitField1 |= 0x00000002;
            }
            setLocator(result, this.locator);
            if (((bitField1) & 0x00000008) == 0x00000008) {
                from_bitField1 |= 0x00000004;
            }
            Envelope.setRevision(result, this.revision);
            if (((bitField1) & 0x00000010) == 0x00000010) {
                from_bitField1 |= 0x00000008;
            }
            setMeta(result, this.meta);
            // Both words are installed only after every value has been copied across.
            setBitField0(
                    result, from_bitField0);
            setBitField1(
                    result, from_bitField1);
            return result;
        }

        // Merge

        public Builder mergeFrom(
                Envelope other) {
            // Identity test only: another message with nothing set passes it, walks every branch
            // below and still changes nothing, since no has-test succeeds and its items list is
            // empty.
            if (other == getDefaultInstance())  {
                return this;
            }
            // Text and int fields present in other overwrite this builder's value and set the
            // matching builder bit; fields absent in other leave this builder's value and bit
            // alone.
            if (other.hasName()) {
                bitField0 |= 0x00000001;
                // The static accessor returns the raw stored Object, so an i.l.d.c value is
                // carried over without converting it to String.
                this.name = getName(other);
            }
            if (other.hasLabel()) {
                bitField0 |= 0x00000002;
                this.label = getLabel(other);
            }
            if (other.hasHeader()) {
                // Nested messages merge into what the builder already holds instead of replacing
                // it; mergeHeader decides how.
                mergeHeader(other.getHeader());
            }
            if (other.hasSubject()) {
                bitField0 |= 0x00000008;
                this.subject = getSubject(other);
            }
            if (other.hasSummary()) {
                bitField0 |= 0x00000010;
                this.summary = getSummary(other);
            }
            if (other.hasPriority()) {
                // Int fields go through the Builder setters, which set the presence bit as a side
                // effect, rather than the inline bit-and-assign used for text.
                setPriority(other.getPriority());
            }
            if (other.hasKind()) {
                bitField0 |= 0x00000040;
                this.kind = getKind(other);
            }
            if (other.hasCode()) {
                bitField0 |= 0x00000080;
                this.code = getCode(other);
            }
            if (other.hasState()) {
                bitField0 |= 0x00000100;
                this.state = getState(other);
            }
            if (other.hasOwner()) {
                bitField0 |= 0x00000200;
                this.owner = getOwner(other);
            }
            if (other.hasRank()) {
                setRank(other.getRank());
            }
            if (other.hasRegion()) {
                bitField0 |= 0x00000800;
                this.region = getRegion(other);
            }
            if (other.hasOrigin()) {
                bitField0 |= 0x00001000;
                this.origin = getOrigin(other);
            }
            if (other.hasTarget()) {
                bitField0 |= 0x00002000;
                this.target = getTarget(other);
            }
            if (other.hasSource()) {
                bitField0 |= 0x00004000;
                this.source = getSource(other);
            }
            if (other.hasGroup()) {
                bitField0 |= 0x00008000;
                this.group = getGroup(other);
            }
            if (other.hasAlias()) {
                bitField0 |= 0x00010000;
                this.alias = getAlias(other);
            }
            if (other.hasLimit()) {
                setLimit(other.getLimit());
            }
            if (other.hasOffset()) {
                setOffset(other.getOffset());
            }
            if (other.hasPath()) {
                bitField0 |= 0x00080000;
                this.path = getPath(other);
            }
            if (other.hasNote()) {
                bitField0 |= 0x00100000;
                this.note = getNote(other);
            }
            if (other.hasHint()) {
                bitField0 |= 0x00200000;
                this.hint = getHint(other);
            }
            if (other.hasWeight()) {
                setWeight(other.getWeight());
            }
            if (other.hasDetail()) {
                bitField0 |= 0x00800000;
                this.detail = getDetail(other);
            }
            if (other.hasExtra()) {
                bitField0 |= 0x01000000;
                this.extra = getExtra(other);
            }
            if (other.hasReason()) {
                bitField0 |= 0x02000000;
                this.reason = getReason(other);
            }
            if (other.hasComment()) {
                bitField0 |= 0x04000000;
                this.comment = getComment(other);
            }
            if (other.hasSignature()) {
                bitField0 |= 0x08000000;
                this.signature = getSignature(other);
            }
            if (other.hasToken()) {
                bitField0 |= 0x10000000;
                this.token = getToken(other);
            }
            // Items concatenate rather than replace: other's entries go after the ones already
            // here, and an empty list in other changes nothing.
            if (!getItemsList(other).isEmpty()) {
                // With nothing held yet, the builder adopts other's list object itself and clears
                // its private flag, so a later ensureItemsIsMutable copies before any write and
                // other's list is left as it was.
                if (this.items.isEmpty()) {
                    this.items = getItemsList(
                            other);
                    bitField0 = (bitField0 & ~0x20000000);
                } else {
                    // The current list may be shared or read-only, so it is made private before
                    // addAll; without this, addAll could throw UnsupportedOperationException or
                    // alter another message.
                    ensureItemsIsMutable();
                    this.items.addAll(
                            getItemsList(other));
                }
            }
            if (other.hasDigest()) {
                bitField0 |= 0x40000000;
                this.digest = getDigest(other);
            }
            if (other.hasSettings()) {
                mergeSettings(other.getSettings());
            }
            if (other.hasLevel()) {
                setLevel(other.getLevel());
            }
            if (other.hasRef()) {
                bitField1 |= 0x00000002;
                this.ref = getRef(other);
            }
            if (other.hasLocator()) {
                bitField1 |= 0x00000004;
                this.locator = getLocator(other);
            }
            if (other.hasRevision()) {
                setRevision(other.getRevision());
            }
            if (other.hasMeta()) {
                mergeMeta(other.getMeta());
            }
            return this;
        }

        // name

        public Object name = "";

        // label

        public Object label = "";

        // header

        public Header header
                = Header.getDefaultInstance();

        /**
         * Merges field by field only when a non-default header is already present: the current
         * header becomes a builder, value is merged over it and the result rebuilt. Otherwise
         * value simply replaces it. Example: the first mergeHeader(h) stores h; a second
         * mergeHeader(h2) yields Header.newBuilder(h).mergeFrom(h2).buildPartial().
         */
        public Builder mergeHeader(Header value) {
            if (((bitField0) & 0x00000004) == 0x00000004 &&
                    header != Header.getDefaultInstance()) {
                Header.Builder merged =
                        Header.newBuilder(header);
                merged.mergeFrom(value);
                header = merged.buildPartial();
            } else {
                header = value;
            }

            // Set on both branches, so merging even a default Header marks header as present and
            // writeTo will then write it.
            bitField0 |= 0x00000004;
            return this;
        }

        // subject

        public Object subject = "";

        // summary

        public Object summary = "";

        // priority

        public int priority ;

        /**
         * Sets the bit even for 0, so an explicit 0 is written by the built message while a
         * priority never set stays absent and is skipped.
         */
        public Builder setPriority(int value) {
            bitField0 |= 0x00000020;
            priority = value;

            return this;
        }

        // kind

        public Object kind = "";

        // code

        public Object code = "";

        // state

        public Object state = "";

        // owner

        public Object owner = "";

        // rank

        public int rank ;

        /**
         * Builder bit 0x400 equals the message's rank bit, so buildPartial copies it straight
         * across without shifting.
         */
        public Builder setRank(int value) {
            bitField0 |= 0x00000400;
            rank = value;

            return this;
        }

        // region

        public Object region = "";

        // origin

        public Object origin = "";

        // target

        public Object target = "";

        // source

        public Object source = "";

        // group

        public Object group = "";

        // alias

        public Object alias = "";

        // limit

        public int limit ;

        /**
         * Bit 0x20000 is the limit bit in both layouts; as with the other int setters, any value
         * including negatives is stored unchecked.
         */
        public Builder setLimit(int value) {
            bitField0 |= 0x00020000;
            limit = value;

            return this;
        }

        // offset

        public int offset ;

        /**
         * Bit 0x40000 marks offset in both builder and message; buildPartial carries it over
         * unchanged.
         */
        public Builder setOffset(int value) {
            bitField0 |= 0x00040000;
            offset = value;

            return this;
        }

        // path

        public Object path = "";

        // note

        public Object note = "";

        // hint

        public Object hint = "";

        // weight

        public int weight ;

        /**
         * Weight's bit 0x400000 is below the items flag, so it is not shifted when the message is
         * built.
         */
        public Builder setWeight(int value) {
            bitField0 |= 0x00400000;
            weight = value;

            return this;
        }

        // detail

        public Object detail = "";

        // extra

        public Object extra = "";

        // reason

        public Object reason = "";

        // comment

        public Object comment = "";

        // signature

        public Object signature = "";

        // token

        public Object token = "";

        // items

        public List<Item>
            items = Collections
                .emptyList();

        /**
         * Copy-on-write for items: the first call after construction, after mergeFrom adopts
         * another list, or after buildPartial seals the list replaces items with a new ArrayList
         * of the same entries and sets the flag; later calls see the flag and return, so every
         * write lands on a list this builder created.
         */
        public final void ensureItemsIsMutable() {
            if (((bitField0) & 0x20000000)
                    != 0x20000000) {
                // Copying works the same whether the current list is the empty default, another
                // message's list or a read-only view.
                this.items = new ArrayList<>(this.items);
                bitField0 |= 0x20000000;
            }
        }

        // digest

        public Object digest = "";

        // settings

        public Settings settings
                = Settings.getDefaultInstance();

        /**
         * Same merge-or-replace rule as mergeHeader, keyed on builder bit 0x80000000, which
         * becomes message bit 0x40000000 in buildPartial.
         */
        public Builder mergeSettings(Settings value) {
            // 0x80000000 is negative as an int, but masking and comparing against the same literal
            // still isolates the top bit.
            if (((bitField0) & 0x80000000) == 0x80000000 &&
                    settings != Settings.getDefaultInstance()) {
                Settings.Builder merged =
                        Settings.newBuilder(settings);
                merged.mergeFrom(value);
                settings = merged.buildPartial();
            } else {
                settings = value;
            }

            bitField0 |= 0x80000000;
            return this;
        }

        // level

        public int level ;

        /**
         * Level's builder bit sits in bitField1 although the message keeps it in bitField0;
         * buildPartial performs the crossing.
         */
        public Builder setLevel(int value) {
            bitField1 |= 0x00000001;
            level = value;

            return this;
        }

        // ref

        public Object ref = "";

        // locator

        public Object locator = "";

        // revision

        public int revision ;

        /**
         * Builder bit 0x8 for revision becomes message bitField1 bit 0x4 when built.
         */
        public Builder setRevision(int value) {
            bitField1 |= 0x00000008;
            revision = value;

            return this;
        }

        // meta

        public Meta meta
                = Meta.getDefaultInstance();

        /**
         * Same merge-or-replace rule as mergeHeader, tested against builder bitField1 bit 0x10,
         * which maps to message bit 0x8.
         */
        public Builder mergeMeta(Meta value) {
            if (((bitField1) & 0x00000010) == 0x00000010 &&
                    meta != Meta.getDefaultInstance()) {
                Meta.Builder merged =
                        Meta.newBuilder(meta);
                merged.mergeFrom(value);
                meta = merged.buildPartial();
            } else {
                meta = value;
            }

            bitField1 |= 0x00000010;
            return this;
        }
    }

    /**
     * Message presence bits: name 0x1 up to token 0x10000000, then digest 0x20000000, settings
     * 0x40000000 and level 0x80000000. Items has no bit; its presence is judged by list size.
     */
    public int bitField0;
    /**
     * ref 0x1, locator 0x2, revision 0x4 and meta 0x8; no code here sets any higher bit.
     */
    public int bitField1;

    /**
     * Static so Builder can store the translated word into the new message; the value is returned
     * for use in expressions.
     */
    public static int setBitField0(Envelope message, int value) {
        message.bitField0 = value;
        return value;
    }

    public static int setBitField1(Envelope message, int value) {
        message.bitField1 = value;
        return value;
    }

    // name

    public boolean hasName() {
        // Bit tests against the word's own mask; the other has-methods follow the same pattern
        // with their own bit.
        return ((bitField0) & 0x00000001)
                == 0x00000001;
    }

    /**
     * Returns a String either way: a stored String is returned directly; otherwise the value is
     * cast to i.l.d.c and converted with p(), and the String is written back into name only when
     * i() on it is true, so in the other case the conversion repeats on every call.
     */
    public String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                name = s;
            }
            return s;
        }
    }

    /**
     * Holds either a String or an i.l.d.c; getName and getNameBytes each store back their own
     * form, so the stored type can flip between calls.
     */
    public Object name;

    /**
     * The reverse of getName: a String is turned into i.l.d.c through i.l.d.c.d and cached in name
     * unconditionally, so writeTo and getSerializedSize reuse that form on later calls.
     */
    public i.l.d.c getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            name = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    /**
     * Hands back the raw Object with no conversion, which lets Builder.mergeFrom copy either form.
     */
    public static Object getName(Envelope message) {
        return message.name;
    }

    /**
     * Used by buildPartial to copy the builder's raw value; it sets no presence bit.
     */
    public static Object setName(Envelope message, Object value) {
        message.name = value;
        return value;
    }

    // label

    public boolean hasLabel() {
        return ((bitField0) & 0x00000002)
                == 0x00000002;
    }

    /**
     * Same lazy conversion as getName: only a result for which i() holds replaces the stored
     * value.
     */
    public String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                label = s;
            }
            return s;
        }
    }

    public Object label;

    /**
     * Caches the i.l.d.c form in label, so a later getLabel must convert it back.
     */
    public i.l.d.c getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            label = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getLabel(Envelope message) {
        return message.label;
    }

    public static Object setLabel(Envelope message, Object value) {
        message.label = value;
        return value;
    }

    // header

    public boolean hasHeader() {
        // Header absent still leaves header pointing at Header's default instance, not null.
        return ((bitField0) & 0x00000004)
                == 0x00000004;
    }

    public Header header;

    /**
     * Returns Header's default instance rather than null when absent; only hasHeader separates
     * "absent" from "present but empty".
     */
    public Header getHeader() {
        return header;
    }

    public static Header setHeader(Envelope message, Header value) {
        message.header = value;
        return value;
    }

    // subject

    public boolean hasSubject() {
        return ((bitField0) & 0x00000008)
                == 0x00000008;
    }

    /**
     * Subject has no String getter in this class; getSubjectBytes leaves the field in i.l.d.c
     * form, and the raw static accessor returns whichever form is stored.
     */
    public Object subject;

    public i.l.d.c getSubjectBytes() {
        Object ref = subject;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            subject = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getSubject(Envelope message) {
        return message.subject;
    }

    public static Object setSubject(Envelope message, Object value) {
        message.subject = value;
        return value;
    }

    // summary

    public boolean hasSummary() {
        return ((bitField0) & 0x00000010)
                == 0x00000010;
    }

    /**
     * Same conversion and write-back rule as getName, applied to summary.
     */
    public String getSummary() {
        Object ref = summary;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                summary = s;
            }
            return s;
        }
    }

    public Object summary;

    public i.l.d.c getSummaryBytes() {
        Object ref = summary;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            summary = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getSummary(Envelope message) {
        return message.summary;
    }

    public static Object setSummary(Envelope message, Object value) {
        message.summary = value;
        return value;
    }

    // priority

    public boolean hasPriority() {
        return ((bitField0) & 0x00000020)
                == 0x00000020;
    }

    /**
     * Returns 0 when unset, the same as an explicit 0; use hasPriority to tell them apart.
     */
    public int getPriority() {
        return priority;
    }

    public int priority;

    /**
     * Distinct from Builder.setPriority(int): this static form touches no presence bit and exists
     * for buildPartial.
     */
    public static int setPriority(Envelope message, int value) {
        message.priority = value;
        return value;
    }

    // kind

    public boolean hasKind() {
        return ((bitField0) & 0x00000040)
                == 0x00000040;
    }

    /**
     * kind, code, state, owner, origin, target, source, group and alias share this String getter
     * shape; each may rewrite its own field.
     */
    public String getKind() {
        Object ref = kind;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                kind = s;
            }
            return s;
        }
    }

    public Object kind;

    public i.l.d.c getKindBytes() {
        Object ref = kind;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            kind = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getKind(Envelope message) {
        return message.kind;
    }

    public static Object setKind(Envelope message, Object value) {
        message.kind = value;
        return value;
    }

    // code

    public boolean hasCode() {
        return ((bitField0) & 0x00000080)
                == 0x00000080;
    }

    /**
     * After a successful conversion the field holds a String, so a following getCodeBytes
     * re-encodes it and stores the i.l.d.c form again.
     */
    public String getCode() {
        Object ref = code;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                code = s;
            }
            return s;
        }
    }

    public Object code;

    public i.l.d.c getCodeBytes() {
        Object ref = code;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            code = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getCode(Envelope message) {
        return message.code;
    }

    public static Object setCode(Envelope message, Object value) {
        message.code = value;
        return value;
    }

    // state

    public boolean hasState() {
        return ((bitField0) & 0x00000100)
                == 0x00000100;
    }

    /**
     * Converts on read; the stored value changes only when i() on the i.l.d.c value is true.
     */
    public String getState() {
        Object ref = state;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                state = s;
            }
            return s;
        }
    }

    public Object state;

    public i.l.d.c getStateBytes() {
        Object ref = state;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            state = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getState(Envelope message) {
        return message.state;
    }

    public static Object setState(Envelope message, Object value) {
        message.state = value;
        return value;
    }

    // owner

    public boolean hasOwner() {
        return ((bitField0) & 0x00000200)
                == 0x00000200;
    }

    /**
     * Returns the stored String directly, or converts the i.l.d.c form as getName does.
     */
    public String getOwner() {
        Object ref = owner;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                owner = s;
            }
            return s;
        }
    }

    public Object owner;

    public i.l.d.c getOwnerBytes() {
        Object ref = owner;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            owner = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getOwner(Envelope message) {
        return message.owner;
    }

    public static Object setOwner(Envelope message, Object value) {
        message.owner = value;
        return value;
    }

    // rank

    public boolean hasRank() {
        return ((bitField0) & 0x00000400)
                == 0x00000400;
    }

    /**
     * Parsed through input.v(); 0 when absent.
     */
    public int getRank() {
        return rank;
    }

    public int rank;

    public static int setRank(Envelope message, int value) {
        message.rank = value;
        return value;
    }

    // region

    public boolean hasRegion() {
        return ((bitField0) & 0x00000800)
                == 0x00000800;
    }

    /**
     * Region, like subject, is reachable only as i.l.d.c through getRegionBytes or as the raw
     * Object through the static accessor.
     */
    public Object region;

    public i.l.d.c getRegionBytes() {
        Object ref = region;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            region = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getRegion(Envelope message) {
        return message.region;
    }

    public static Object setRegion(Envelope message, Object value) {
        message.region = value;
        return value;
    }

    // origin

    public boolean hasOrigin() {
        return ((bitField0) & 0x00001000)
                == 0x00001000;
    }

    /**
     * String view of origin, converting and possibly caching as getName does.
     */
    public String getOrigin() {
        Object ref = origin;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                origin = s;
            }
            return s;
        }
    }

    public Object origin;

    public i.l.d.c getOriginBytes() {
        Object ref = origin;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            origin = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getOrigin(Envelope message) {
        return message.origin;
    }

    public static Object setOrigin(Envelope message, Object value) {
        message.origin = value;
        return value;
    }

    // target

    public boolean hasTarget() {
        return ((bitField0) & 0x00002000)
                == 0x00002000;
    }

    /**
     * String view of target with the same conversion rule.
     */
    public String getTarget() {
        Object ref = target;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                target = s;
            }
            return s;
        }
    }

    public Object target;

    public i.l.d.c getTargetBytes() {
        Object ref = target;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            target = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getTarget(Envelope message) {
        return message.target;
    }

    public static Object setTarget(Envelope message, Object value) {
        message.target = value;
        return value;
    }

    // source

    public boolean hasSource() {
        return ((bitField0) & 0x00004000)
                == 0x00004000;
    }

    /**
     * String view of source with the same conversion rule.
     */
    public String getSource() {
        Object ref = source;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                source = s;
            }
            return s;
        }
    }

    public Object source;

    public i.l.d.c getSourceBytes() {
        Object ref = source;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            source = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getSource(Envelope message) {
        return message.source;
    }

    public static Object setSource(Envelope message, Object value) {
        message.source = value;
        return value;
    }

    // group

    public boolean hasGroup() {
        return ((bitField0) & 0x00008000)
                == 0x00008000;
    }

    /**
     * String view of group with the same conversion rule.
     */
    public String getGroup() {
        Object ref = group;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                group = s;
            }
            return s;
        }
    }

    public Object group;

    public i.l.d.c getGroupBytes() {
        Object ref = group;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            group = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getGroup(Envelope message) {
        return message.group;
    }

    public static Object setGroup(Envelope message, Object value) {
        message.group = value;
        return value;
    }

    // alias

    public boolean hasAlias() {
        return ((bitField0) & 0x00010000)
                == 0x00010000;
    }

    /**
     * String view of alias; alias is the last field given a String getter in this class.
     */
    public String getAlias() {
        Object ref = alias;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            i.l.d.c bs =
                    (i.l.d.c) ref;
            String s = bs.p();
            if (bs.i()) {
                alias = s;
            }
            return s;
        }
    }

    public Object alias;

    public i.l.d.c getAliasBytes() {
        Object ref = alias;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            alias = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getAlias(Envelope message) {
        return message.alias;
    }

    public static Object setAlias(Envelope message, Object value) {
        message.alias = value;
        return value;
    }

    // limit

    public boolean hasLimit() {
        return ((bitField0) & 0x00020000)
                == 0x00020000;
    }

    /**
     * Meaningful only when hasLimit is true; otherwise the default 0 from initFields or whatever
     * the builder held is returned.
     */
    public int getLimit() {
        return limit;
    }

    public int limit;

    public static int setLimit(Envelope message, int value) {
        message.limit = value;
        return value;
    }

    // offset

    public boolean hasOffset() {
        return ((bitField0) & 0x00040000)
                == 0x00040000;
    }

    /**
     * As with limit, no range is enforced, so negative values come back as stored.
     */
    public int getOffset() {
        return offset;
    }

    public int offset;

    public static int setOffset(Envelope message, int value) {
        message.offset = value;
        return value;
    }

    // path

    public boolean hasPath() {
        return ((bitField0) & 0x00080000)
                == 0x00080000;
    }

    /**
     * Path, note, hint, detail, extra, reason, comment, signature and token expose only the
     * i.l.d.c getter and the raw accessor.
     */
    public Object path;

    public i.l.d.c getPathBytes() {
        Object ref = path;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            path = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getPath(Envelope message) {
        return message.path;
    }

    public static Object setPath(Envelope message, Object value) {
        message.path = value;
        return value;
    }

    // note

    public boolean hasNote() {
        return ((bitField0) & 0x00100000)
                == 0x00100000;
    }

    public Object note;

    public i.l.d.c getNoteBytes() {
        Object ref = note;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            note = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getNote(Envelope message) {
        return message.note;
    }

    public static Object setNote(Envelope message, Object value) {
        message.note = value;
        return value;
    }

    // hint

    public boolean hasHint() {
        return ((bitField0) & 0x00200000)
                == 0x00200000;
    }

    public Object hint;

    public i.l.d.c getHintBytes() {
        Object ref = hint;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            hint = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getHint(Envelope message) {
        return message.hint;
    }

    public static Object setHint(Envelope message, Object value) {
        message.hint = value;
        return value;
    }

    // weight

    public boolean hasWeight() {
        return ((bitField0) & 0x00400000)
                == 0x00400000;
    }

    /**
     * Returns the stored int; presence is reported separately by hasWeight.
     */
    public int getWeight() {
        return weight;
    }

    public int weight;

    public static int setWeight(Envelope message, int value) {
        message.weight = value;
        return value;
    }

    // detail

    public boolean hasDetail() {
        return ((bitField0) & 0x00800000)
                == 0x00800000;
    }

    public Object detail;

    public i.l.d.c getDetailBytes() {
        Object ref = detail;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            detail = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getDetail(Envelope message) {
        return message.detail;
    }

    public static Object setDetail(Envelope message, Object value) {
        message.detail = value;
        return value;
    }

    // extra

    public boolean hasExtra() {
        return ((bitField0) & 0x01000000)
                == 0x01000000;
    }

    public Object extra;

    public i.l.d.c getExtraBytes() {
        Object ref = extra;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            extra = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getExtra(Envelope message) {
        return message.extra;
    }

    public static Object setExtra(Envelope message, Object value) {
        message.extra = value;
        return value;
    }

    // reason

    public boolean hasReason() {
        return ((bitField0) & 0x02000000)
                == 0x02000000;
    }

    public Object reason;

    public i.l.d.c getReasonBytes() {
        Object ref = reason;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            reason = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getReason(Envelope message) {
        return message.reason;
    }

    public static Object setReason(Envelope message, Object value) {
        message.reason = value;
        return value;
    }

    // comment

    public boolean hasComment() {
        return ((bitField0) & 0x04000000)
                == 0x04000000;
    }

    public Object comment;

    public i.l.d.c getCommentBytes() {
        Object ref = comment;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            comment = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getComment(Envelope message) {
        return message.comment;
    }

    public static Object setComment(Envelope message, Object value) {
        message.comment = value;
        return value;
    }

    // signature

    public boolean hasSignature() {
        return ((bitField0) & 0x08000000)
                == 0x08000000;
    }

    public Object signature;

    public i.l.d.c getSignatureBytes() {
        Object ref = signature;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            signature = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getSignature(Envelope message) {
        return message.signature;
    }

    public static Object setSignature(Envelope message, Object value) {
        message.signature = value;
        return value;
    }

    // token

    public boolean hasToken() {
        return ((bitField0) & 0x10000000)
                == 0x10000000;
    }

    public Object token;

    public i.l.d.c getTokenBytes() {
        Object ref = token;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            token = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getToken(Envelope message) {
        return message.token;
    }

    public static Object setToken(Envelope message, Object value) {
        message.token = value;
        return value;
    }

    // items

    public int getItemsCount() {
        // Items has no presence bit, so count is the only way to tell whether any were given; 0
        // after initFields.
        return items.size();
    }

    /**
     * Delegates to List.get, so an index outside 0 to getItemsCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Item getItems(int index) {
        return items.get(index);
    }

    /**
     * After parsing this is either the empty list from initFields or a read-only view, so add or
     * set on it throws UnsupportedOperationException.
     */
    public List<Item>
        items;

    /**
     * Returns the raw List unchanged; Builder.mergeFrom may adopt this very object as its own
     * items.
     */
    public static List getItemsList(Envelope message) {
        return message.items;
    }

    public static List setItemsList(Envelope message, List list) {
        message.items = list;
        return list;
    }

    // digest

    public boolean hasDigest() {
        // Digest is field 31 but uses bit 0x20000000, the slot right after token, because items
        // takes no bit.
        return ((bitField0) & 0x20000000)
                == 0x20000000;
    }

    public Object digest;

    public i.l.d.c getDigestBytes() {
        Object ref = digest;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            digest = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getDigest(Envelope message) {
        return message.digest;
    }

    public static Object setDigest(Envelope message, Object value) {
        message.digest = value;
        return value;
    }

    // settings

    public boolean hasSettings() {
        return ((bitField0) & 0x40000000)
                == 0x40000000;
    }

    public Settings settings;

    /**
     * Like getHeader, returns the default instance rather than null when absent.
     */
    public Settings getSettings() {
        return settings;
    }

    public static Settings setSettings(Envelope message, Settings value) {
        message.settings = value;
        return value;
    }

    // level

    public boolean hasLevel() {
        // 0x80000000 is Integer.MIN_VALUE as an int; the equality test still holds because both
        // sides are the same int value.
        return ((bitField0) & 0x80000000)
                == 0x80000000;
    }

    public int getLevel() {
        return level;
    }

    public int level;

    public static int setLevel(Envelope message, int value) {
        message.level = value;
        return value;
    }

    // ref

    public boolean hasRef() {
        // The first field kept in bitField1.
        return ((bitField1) & 0x00000001)
                == 0x00000001;
    }

    public Object ref;

    public i.l.d.c getRefBytes() {
        // The local named ref shadows the field, so the field is reached through this.ref below.
        Object ref = this.ref;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            this.ref = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getRef(Envelope message) {
        return message.ref;
    }

    public static Object setRef(Envelope message, Object value) {
        message.ref = value;
        return value;
    }

    // locator

    public boolean hasLocator() {
        return ((bitField1) & 0x00000002)
                == 0x00000002;
    }

    public Object locator;

    public i.l.d.c getLocatorBytes() {
        Object ref = locator;
        if (ref instanceof String) {
            i.l.d.c b =
                    i.l.d.c.d((String) ref);
            locator = b;
            return b;
        } else {
            return (i.l.d.c) ref;
        }
    }

    public static Object getLocator(Envelope message) {
        return message.locator;
    }

    public static Object setLocator(Envelope message, Object value) {
        message.locator = value;
        return value;
    }

    // revision

    public boolean hasRevision() {
        // Revision is the only int field whose bit is in bitField1.
        return ((bitField1) & 0x00000004)
                == 0x00000004;
    }

    public int getRevision() {
        return revision;
    }

    public int revision;

    public static int setRevision(Envelope message, int value) {
        message.revision = value;
        return value;
    }

    // meta

    public boolean hasMeta() {
        // Meta's bit is the highest one used in bitField1.
        return ((bitField1) & 0x00000008)
                == 0x00000008;
    }

    /**
     * Returns Meta's default instance when absent.
     */
    public Meta getMeta() {
        return meta;
    }

    public Meta meta;

    public static Meta setMeta(Envelope message, Meta value) {
        message.meta = value;
        return value;
    }

    /**
     * Result is memoized in memoizedIsInitialized, so the walk below runs once and later calls
     * return the cached answer.
     */
    @Override
    public final boolean isInitialized() {
        // Tri-state cache: -1 not yet checked, 0 failed, 1 passed; both outcomes are stored.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Name is the one field whose absence fails the check.
        if (!hasName()) {

            memoizedIsInitialized = 0;
            return false;
        }
        // Header and settings are checked only when present; a default placeholder is not
        // inspected.
        if (hasHeader()) {
            if (!getHeader()
                    .isInitialized()) {

                memoizedIsInitialized = 0;
                return false;
            }
        }
        // Every item must pass; the first failing one stores 0 and ends the walk.
        for (int i = 0; i < getItemsCount(); i++) {
            if (!getItems(i).isInitialized()) {

                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (hasSettings()) {
            if (!getSettings()
                    .isInitialized()) {

                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public byte memoizedIsInitialized = -1;

    /**
     * Writes present fields in field-number order 1 to 37; getSerializedSize follows the same
     * branches.
     */
    @Override
    public void writeTo(i.l.d.e_2 output)
                        throws IOException {
        // Computes and caches the total size before any output; the result itself is discarded.
        getSerializedSize();
        // Text fields are written through their getXBytes form, which also leaves the field
        // holding that i.l.d.c value.
        if (((bitField0) & 0x00000001)
                == 0x00000001) {
            output.E(1, getNameBytes());
        }
        if (((bitField0) & 0x00000002)
                == 0x00000002) {
            output.E(2, getLabelBytes());
        }
        if (((bitField0) & 0x00000004)
                == 0x00000004) {
            // Nested messages go through Q with their number; a header marked present but equal to
            // the default is still written.
            output.Q(3, header);
        }
        if (((bitField0) & 0x00000008)
                == 0x00000008) {
            output.E(4, getSubjectBytes());
        }
        if (((bitField0) & 0x00000010)
                == 0x00000010) {
            output.E(5, getSummaryBytes());
        }
        if (((bitField0) & 0x00000020)
                == 0x00000020) {
            // Ints go through b0; a field whose bit is clear is skipped whatever value it holds.
            output.b0(6, priority);
        }
        if (((bitField0) & 0x00000040)
                == 0x00000040) {
            output.E(7, getKindBytes());
        }
        if (((bitField0) & 0x00000080)
                == 0x00000080) {
            output.E(8, getCodeBytes());
        }
        if (((bitField0) & 0x00000100)
                == 0x00000100) {
            output.E(9, getStateBytes());
        }
        if (((bitField0) & 0x00000200)
                == 0x00000200) {
            output.E(10, getOwnerBytes());
        }
        if (((bitField0) & 0x00000400)
                == 0x00000400) {
            output.b0(11, rank);
        }
        if (((bitField0) & 0x00000800)
                == 0x00000800) {
            output.E(12, getRegionBytes());
        }
        if (((bitField0) & 0x00001000)
                == 0x00001000) {
            output.E(13, getOriginBytes());
        }
        if (((bitField0) & 0x00002000)
                == 0x00002000) {
            output.E(14, getTargetBytes());
        }
        if (((bitField0) & 0x00004000)
                == 0x00004000) {
            output.E(15, getSourceBytes());
        }
        if (((bitField0) & 0x00008000)
                == 0x00008000) {
            output.E(16, getGroupBytes());
        }
        if (((bitField0) & 0x00010000)
                == 0x00010000) {
            output.E(17, getAliasBytes());
        }
        if (((bitField0) & 0x00020000)
                == 0x00020000) {
            output.b0(18, limit);
        }
        if (((bitField0) & 0x00040000)
                == 0x00040000) {
            output.b0(19, offset);
        }
        if (((bitField0) & 0x00080000)
                == 0x00080000) {
            output.E(20, getPathBytes());
        }
        if (((bitField0) & 0x00100000)
                == 0x00100000) {
            output.E(21, getNoteBytes());
        }
        if (((bitField0) & 0x00200000)
                == 0x00200000) {
            output.E(22, getHintBytes());
        }
        if (((bitField0) & 0x00400000)
                == 0x00400000) {
            output.b0(23, weight);
        }
        if (((bitField0) & 0x00800000)
                == 0x00800000) {
            output.E(24, getDetailBytes());
        }
        if (((bitField0) & 0x01000000)
                == 0x01000000) {
            output.E(25, getExtraBytes());
        }
        if (((bitField0) & 0x02000000)
                == 0x02000000) {
            output.E(26, getReasonBytes());
        }
        if (((bitField0) & 0x04000000)
                == 0x04000000) {
            output.E(27, getCommentBytes());
        }
        if (((bitField0) & 0x08000000)
                == 0x08000000) {
            output.E(28, getSignatureBytes());
        }
        if (((bitField0) & 0x10000000)
                == 0x10000000) {
            output.E(29, getTokenBytes());
        }
        // Items have no bit: each element is written under number 30 in list order, and an empty
        // list writes nothing.
        for (int i = 0; i < items.size(); i++) {
            output.Q(30, items.get(i));
        }
        // Digest follows items to keep number order, even though its bit 0x20000000 is lower than
        // level's.
        if (((bitField0) & 0x20000000)
                == 0x20000000) {
            output.E(31, getDigestBytes());
        }
        if (((bitField0) & 0x40000000)
                == 0x40000000) {
            output.Q(32, settings);
        }
        if (((bitField0) & 0x80000000)
                == 0x80000000) {
            output.b0(33, level);
        }
        // bitField1 covers numbers 34 to 37.
        if (((bitField1) & 0x00000001)
                == 0x00000001) {
            output.E(34, getRefBytes());
        }
        if (((bitField1) & 0x00000002)
                == 0x00000002) {
            output.E(35, getLocatorBytes());
        }
        if (((bitField1) & 0x00000004)
                == 0x00000004) {
            output.b0(36, revision);
        }
        if (((bitField1) & 0x00000008)
                == 0x00000008) {
            output.Q(37, meta);
        }
    }

    /**
     * -1 means not yet computed; getSerializedSize stores its total here and nothing in this class
     * resets it, so later changes through the public fields or static setters do not update the
     * cached size.
     */
    public int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Mirrors writeTo branch for branch (d for text, p for nested messages, u for ints); a
        // field added to one must be added to the other or the cached size will not match what is
        // written.
        if (((bitField0) & 0x00000001)
                == 0x00000001) {
            size += i.l.d.e_2.d(1, getNameBytes());
        }
        if (((bitField0) & 0x00000002)
                == 0x00000002) {
            size += i.l.d.e_2.d(2, getLabelBytes());
        }
        if (((bitField0) & 0x00000004)
                == 0x00000004) {
            size += i.l.d.e_2.p(3, header);
        }
        if (((bitField0) & 0x00000008)
                == 0x00000008) {
            size += i.l.d.e_2.d(4, getSubjectBytes());
        }
        if (((bitField0) & 0x00000010)
                == 0x00000010) {
            size += i.l.d.e_2.d(5, getSummaryBytes());
        }
        if (((bitField0) & 0x00000020)
                == 0x00000020) {
            size += i.l.d.e_2.u(6, priority);
        }
        if (((bitField0) & 0x00000040)
                == 0x00000040) {
            size += i.l.d.e_2.d(7, getKindBytes());
        }
        if (((bitField0) & 0x00000080)
                == 0x00000080) {
            size += i.l.d.e_2.d(8, getCodeBytes());
        }
        if (((bitField0) & 0x00000100)
                == 0x00000100) {
            size += i.l.d.e_2.d(9, getStateBytes());
        }
        if (((bitField0) & 0x00000200)
                == 0x00000200) {
            size += i.l.d.e_2.d(10, getOwnerBytes());
        }
        if (((bitField0) & 0x00000400)
                == 0x00000400) {
            size += i.l.d.e_2.u(11, rank);
        }
        if (((bitField0) & 0x00000800)
                == 0x00000800) {
            size += i.l.d.e_2.d(12, getRegionBytes());
        }
        if (((bitField0) & 0x00001000)
                == 0x00001000) {
            size += i.l.d.e_2.d(13, getOriginBytes());
        }
        if (((bitField0) & 0x00002000)
                == 0x00002000) {
            size += i.l.d.e_2.d(14, getTargetBytes());
        }
        if (((bitField0) & 0x00004000)
                == 0x00004000) {
            size += i.l.d.e_2.d(15, getSourceBytes());
        }
        if (((bitField0) & 0x00008000)
                == 0x00008000) {
            size += i.l.d.e_2.d(16, getGroupBytes());
        }
        if (((bitField0) & 0x00010000)
                == 0x00010000) {
            size += i.l.d.e_2.d(17, getAliasBytes());
        }
        if (((bitField0) & 0x00020000)
                == 0x00020000) {
            size += i.l.d.e_2.u(18, limit);
        }
        if (((bitField0) & 0x00040000)
                == 0x00040000) {
            size += i.l.d.e_2.u(19, offset);
        }
        if (((bitField0) & 0x00080000)
                == 0x00080000) {
            size += i.l.d.e_2.d(20, getPathBytes());
        }
        if (((bitField0) & 0x00100000)
                == 0x00100000) {
            size += i.l.d.e_2.d(21, getNoteBytes());
        }
        if (((bitField0) & 0x00200000)
                == 0x00200000) {
            size += i.l.d.e_2.d(22, getHintBytes());
        }
        if (((bitField0) & 0x00400000)
                == 0x00400000) {
            size += i.l.d.e_2.u(23, weight);
        }
        if (((bitField0) & 0x00800000)
                == 0x00800000) {
            size += i.l.d.e_2.d(24, getDetailBytes());
        }
        if (((bitField0) & 0x01000000)
                == 0x01000000) {
            size += i.l.d.e_2.d(25, getExtraBytes());
        }
        if (((bitField0) & 0x02000000)
                == 0x02000000) {
            size += i.l.d.e_2.d(26, getReasonBytes());
        }
        if (((bitField0) & 0x04000000)
                == 0x04000000) {
            size += i.l.d.e_2.d(27, getCommentBytes());
        }
        if (((bitField0) & 0x08000000)
                == 0x08000000) {
            size += i.l.d.e_2.d(28, getSignatureBytes());
        }
        if (((bitField0) & 0x10000000)
                == 0x10000000) {
            size += i.l.d.e_2.d(29, getTokenBytes());
        }
        // The loop variable is j because a local named i would obscure the i.l.d package prefix
        // used in the sum, and i.l.d.e_2 would no longer resolve.
        for (int j = 0; j < items.size(); j++) {
            size += i.l.d.e_2.p(30, items.get(j));
        }
        if (((bitField0) & 0x20000000)
                == 0x20000000) {
            size += i.l.d.e_2.d(31, getDigestBytes());
        }
        if (((bitField0) & 0x40000000)
                == 0x40000000) {
            size += i.l.d.e_2.p(32, settings);
        }
        if (((bitField0) & 0x80000000)
                == 0x80000000) {
            size += i.l.d.e_2.u(33, level);
        }
        if (((bitField1) & 0x00000001)
                == 0x00000001) {
            size += i.l.d.e_2.d(34, getRefBytes());
        }
        if (((bitField1) & 0x00000002)
                == 0x00000002) {
            size += i.l.d.e_2.d(35, getLocatorBytes());
        }
        if (((bitField1) & 0x00000004)
                == 0x00000004) {
            size += i.l.d.e_2.u(36, revision);
        }
        if (((bitField1) & 0x00000008)
                == 0x00000008) {
            size += i.l.d.e_2.p(37, meta);
        }
        // Stored only after the full sum, so an exception part-way leaves the cache at -1.
        memoizedSerializedSize = size;
        return size;
    }

    // Building

    public Envelope(i.l.d.g_2.a_2 hbuilder) {
        // Field values are not set here; buildPartial assigns every one of them right after this
        // constructor returns.
        super(hbuilder);

    }

    /**
     * Empty body, used for DEFAULT_INSTANCE, whose static block calls initFields next.
     */
    public Envelope(boolean islem) {

    }

    /**
     * Resets every value field to its default but leaves both bit words and the memo fields as
     * they are; the parsing constructor runs it first so no field is null for tags that never
     * appear.
     */
    public final void initFields() {
        name = "";
        label = "";
        header = Header.getDefaultInstance();
        subject = "";
        summary = "";
        priority = 0;
        kind = "";
        code = "";
        state = "";
        owner = "";
        rank = 0;
        region = "";
        origin = "";
        target = "";
        source = "";
        group = "";
        alias = "";
        limit = 0;
        offset = 0;
        path = "";
        note = "";
        hint = "";
        weight = 0;
        detail = "";
        extra = "";
        reason = "";
        comment = "";
        signature = "";
        token = "";
        // The shared immutable empty list; parsing swaps in a new ArrayList at the first item
        // rather than adding to this one.
        items = Collections.emptyList();
        digest = "";
        settings = Settings.getDefaultInstance();
        level = 0;
        ref = "";
        locator = "";
        revision = 0;
        meta = Meta.getDefaultInstance();
    }

    /**
     * Reads tagged entries until tag 0 or until the default handler returns false. Each tag is the
     * field number times eight plus a low type value: 10 is 1*8+2 for name, 48 is 6*8+0 for
     * priority, 242 is 30*8+2 for items. A repeated text or int field keeps its last value, nested
     * messages merge and items append.
     */
    public Envelope(
                    i.l.d.d_2 input,
                    i.l.d.f_2 extensionRegistry)
                            throws i.l.d.h_2 {
        initFields();
        // Tracks whether items has been replaced by a new ArrayList; kept apart from bitField0
        // because the message's 0x20000000 bit belongs to digest.
        int mutable_bitField0 = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.u();
                switch (tag) {
                    // Tag 0 stops the loop.
                    case 0: {
                        done = true;
                        break;
                    }
                    // The result of input.h() is stored as is rather than as a String; getName
                    // converts it later.
                    case 10: {
                        bitField0 |= 0x00000001;
                        name = input.h();
                        break;
                    }
                    case 18: {
                        bitField0 |= 0x00000002;
                        label = input.h();
                        break;
                    }
                    // A repeated header merges into the one read earlier: the earlier value
                    // becomes a builder, the new one is merged over it and the result rebuilt. On
                    // first sight subBuilder stays null and the parsed header is kept unchanged.
                    case 26: {
                        Header.Builder subBuilder = null;
                        if (((bitField0) & 0x00000004)
                                == 0x00000004) {
                            subBuilder = this.header.toBuilder();
                        }
                        this.header = input.n(
                                Header.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.header);
                            this.header = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x00000004;
                        break;
                    }
                    case 34: {
                        bitField0 |= 0x00000008;
                        subject = input.h();
                        break;
                    }
                    case 42: {
                        bitField0 |= 0x00000010;
                        summary = input.h();
                        break;
                    }
                    // Int fields are read through input.v(); a later occurrence overwrites an
                    // earlier one.
                    case 48: {
                        bitField0 |= 0x00000020;
                        priority = input.v();
                        break;
                    }
                    case 58: {
                        bitField0 |= 0x00000040;
                        kind = input.h();
                        break;
                    }
                    case 66: {
                        bitField0 |= 0x00000080;
                        code = input.h();
                        break;
                    }
                    case 74: {
                        bitField0 |= 0x00000100;
                        state = input.h();
                        break;
                    }
                    case 82: {
                        bitField0 |= 0x00000200;
                        owner = input.h();
                        break;
                    }
                    case 88: {
                        bitField0 |= 0x00000400;
                        rank = input.v();
                        break;
                    }
                    case 98: {
                        bitField0 |= 0x00000800;
                        region = input.h();
                        break;
                    }
                    case 106: {
                        bitField0 |= 0x00001000;
                        origin = input.h();
                        break;
                    }
                    case 114: {
                        bitField0 |= 0x00002000;
                        target = input.h();
                        break;
                    }
                    case 122: {
                        bitField0 |= 0x00004000;
                        source = input.h();
                        break;
                    }
                    // From field 16 on, tags exceed 127: 130 is 16*8+2.
                    case 130: {
                        bitField0 |= 0x00008000;
                        group = input.h();
                        break;
                    }
                    case 138: {
                        bitField0 |= 0x00010000;
                        alias = input.h();
                        break;
                    }
                    case 144: {
                        bitField0 |= 0x00020000;
                        limit = input.v();
                        break;
                    }
                    case 152: {
                        bitField0 |= 0x00040000;
                        offset = input.v();
                        break;
                    }
                    case 162: {
                        bitField0 |= 0x00080000;
                        path = input.h();
                        break;
                    }
                    case 170: {
                        bitField0 |= 0x00100000;
                        note = input.h();
                        break;
                    }
                    case 178: {
                        bitField0 |= 0x00200000;
                        hint = input.h();
                        break;
                    }
                    case 184: {
                        bitField0 |= 0x00400000;
                        weight = input.v();
                        break;
                    }
                    case 194: {
                        bitField0 |= 0x00800000;
                        detail = input.h();
                        break;
                    }
                    case 202: {
                        bitField0 |= 0x01000000;
                        extra = input.h();
                        break;
                    }
                    case 210: {
                        bitField0 |= 0x02000000;
                        reason = input.h();
                        break;
                    }
                    case 218: {
                        bitField0 |= 0x04000000;
                        comment = input.h();
                        break;
                    }
                    case 226: {
                        bitField0 |= 0x08000000;
                        signature = input.h();
                        break;
                    }
                    case 234: {
                        bitField0 |= 0x10000000;
                        token = input.h();
                        break;
                    }
                    // Items accumulate in arrival order; the first one replaces the empty list
                    // from initFields with a new ArrayList, since that list cannot be added to.
                    case 242:
                        if (((mutable_bitField0) & 0x20000000)
                                != 0x20000000) {
                            items = new ArrayList<>();
                            mutable_bitField0 |= 0x20000000;
                        }
                        items.add(input.n(
                                Item.PARSER, extensionRegistry));
                        break;
                    // 250 is 31*8+2; digest takes message bit 0x20000000, matching hasDigest.
                    case 250: {
                        bitField0 |= 0x20000000;
                        digest = input.h();
                        break;
                    }
                    // Same merge-on-repeat pattern as header, keyed on settings' message bit
                    // 0x40000000.
                    case 258: {
                        Settings.Builder subBuilder = null;
                        if (((bitField0) & 0x40000000)
                                == 0x40000000) {
                            subBuilder = settings.toBuilder();
                        }
                        this.settings = input.n(
                                Settings.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.settings);
                            this.settings = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x40000000;
                        break;
                    }
                    // 264 is 33*8+0; level is the last field whose bit is in bitField0.
                    case 264: {
                        bitField0 |= 0x80000000;
                        level = input.v();
                        break;
                    }
                    // From ref on, presence is recorded in bitField1.
                    case 274: {
                        bitField1 |= 0x00000001;
                        ref = input.h();
                        break;
                    }
                    case 282: {
                        bitField1 |= 0x00000002;
                        locator = input.h();
                        break;
                    }
                    case 288: {
                        bitField1 |= 0x00000004;
                        revision = input.v();
                        break;
                    }
                    // Meta repeats merge the same way, keyed on bitField1 bit 0x8.
                    case 298: {
                        Meta.Builder subBuilder = null;
                        if (((bitField1) & 0x00000008)
                                == 0x00000008) {
                            subBuilder = meta.toBuilder();
                        }
                        this.meta = input.n(
                                Meta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.meta);
                            this.meta = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x00000008;
                        break;
                    }
                    // Any other tag goes to the inherited e with the input and registry; a false
                    // result stops reading and keeps what was read so far.
                    default: {

                        if (!e(
                                input,
                                extensionRegistry,
                                tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (i.l.d.h_2 e) {
            // Hands this partly filled message to the exception's g, then rethrows the same
            // exception.
            e.g(this);
            throw e;
        } catch (IOException e) {
            // The constructor declares only i.l.d.h_2, so a checked IOException is converted into
            // a new one carrying the original message text; the original exception is not attached
            // as a cause.
            i.l.d.h_2 wrapped = new i.l.d.h_2(
                    e.getMessage());
            wrapped.g(this);
            throw wrapped;
        } finally {
            // Runs on success and failure alike: a list built during parsing is wrapped read-only,
            // so even a partly parsed message exposes no modifiable items list.
            if (((mutable_bitField0) & 0x20000000)
                    == 0x20000000) {
                items = Collections.unmodifiableList(items);
            }
            // The inherited d() runs last, after items has been sealed, whatever the outcome.
            d();
        }
    }

}
