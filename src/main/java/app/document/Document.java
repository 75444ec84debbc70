/*
 * Holds a document record with ten optional fields and a repeated list of Item, and converts it to
 * and from an encoded stream. A Document comes either from the parsing constructor, which reads
 * tags in a loop and sets one presence bit per field it meets, or from Builder.buildPartial, which
 * copies the builder's values and bits. writeTo and getSerializedSize then emit only the fields
 * whose bit is set, in field-number order, followed by the items. String fields are typed Object
 * so their getters can swap lazily between String and byte form. A builder and the Documents it
 * builds may share one items list, so the builder copies that list before it appends to it.
 */
package app.document;

import java.util.List;
import java.util.Objects;

public final class Document extends i.l.d.g_2 implements i.l.d.m_2 {
  /**
   * Built with the no-init constructor, so its fields stay null until the static block runs
   * initFields. mergeFrom compares against it by identity to skip merging.
   */
  public static final Document DEFAULT_INSTANCE = new Document(true);

  static {
    DEFAULT_INSTANCE.initFields();
  }

  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
   */
  public byte memoizedIsInitialized = -1;

  /**
   * Cache for getSerializedSize; -1 means the total has not been computed yet.
   */
  public int memoizedSerializedSize = -1;

  public Document(i.l.d.g_2.a_2 builder) {
    super(builder);
  }

  /**
   * The boolean is ignored, and fields keep their Java defaults (null strings and a null items
   * list) until initFields runs.
   */
  public Document(boolean noInit) {}

  public Document(
      i.l.d.d_2 input,
      i.l.d.f_2 extensionRegistry)
      throws i.l.d.h_2 {
    // Runs first so that fields absent from the input read as empty strings, zeros and an empty
    // list rather than null.
    initFields();
    // Bit 0x400 here records that items has been replaced by a fresh ArrayList during this parse.
    // It is kept apart from bitFields, which stores presence bits only.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.u();
        switch (tag) {
          // Tag 0 marks the end of the input
          case (0):
            done = true;
            break;
          // Although it is written before the cases, default runs only for tags that no case
          // matches. Such tags go to e, and a false result ends the loop just as tag 0 does.
          default: {
            if (!e(
                input,
                extensionRegistry,
                tag)) {
              done = true;
            }
            break;
          }
          // Each case sets the bit that writeTo and the has-methods test for that field. For
          // example, tag 8 sets 0x1, which writeTo emits as field 1. A repeated tag overwrites the
          // earlier value, so the last occurrence wins.
          case (8): {
            bitFields |= 0x00000001;
            timestamp = input.w();
            break;
          }
          case (18): {
            bitFields |= 0x00000002;
            title = input.h();
            break;
          }
          case (26): {
            bitFields |= 0x00000004;
            author = input.h();
            break;
          }
          case (34): {
            bitFields |= 0x00000008;
            this.summary = input.h();
            break;
          }
          case (42): {
            bitFields |= 0x00000010;
            url = input.h();
            break;
          }
          case (48): {
            bitFields |= 0x00000020;
            size = input.w();
            break;
          }
          case (58): {
            bitFields |= 0x00000040;
            mimeType = input.h();
            break;
          }
          case (64): {
            bitFields |= 0x00000080;
            version = input.v();
            break;
          }
          case (77): {
            bitFields |= 0x00000100;
            score = input.k();
            break;
          }
          case (82): {
            bitFields |= 0x00000200;
            category = input.h();
            break;
          }
          case (90): {
            // The first item allocates a private list and later items append to it. For example,
            // three tag-90 entries give a list of three items in input order.
            if ((mutable_bitField0_ & 0x00000400) != 0x00000400) {
              items =
                  new java.util.ArrayList<Item>();
              mutable_bitField0_ |= 0x00000400;
            }
            items.add(input.n(Item.PARSER,
                extensionRegistry));
            break;
          }
        }
      }
    } catch (i.l.d.h_2 e) {
      // Both failure paths pass this partly filled object to g on the exception before throwing.
      // Other IOExceptions are first wrapped with their message.
      e.g(this);
      throw e;
    } catch (java.io.IOException e) {
      i.l.d.h_2 wrapped = new i.l.d.h_2(
          e.getMessage());
      wrapped.g(this);
      throw wrapped;
    } finally {
      // Runs on success and on failure, so any items list built by the parse ends up unmodifiable.
      // If no item was read, items stays the empty list set by initFields.
      if ((mutable_bitField0_ & 0x00000400) == 0x00000400) {
        items = java.util.Collections.unmodifiableList(items);
      }
      d();
    }
  }

  public static Document getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Its c method builds each Document from a stream through the parsing constructor.
   */
  public static i.l.d.n_2<Document> PARSER =
      new i.l.d.b<Document>() {
    @Override
    public Document c(i.l.d.d_2 input,
        i.l.d.f_2 extensionRegistry)
        throws i.l.d.h_2 {
      return new Document(input, extensionRegistry);
    }
  };

  // Presence bits of the optional fields
  public int bitFields;
  public long timestamp;
  public boolean hasTimestamp() {
    return ((bitFields & 0x00000001) == 0x00000001);
  }
  public long getTimestamp() {
    return timestamp;
  }

  // String fields hold either a String or its encoded bytes
  public Object title;
  public boolean hasTitle() {
    return ((bitFields & 0x00000002) == 0x00000002);
  }
  /**
   * A String is returned as it is. Otherwise the field holds an i.l.d.c, and the result of p() is
   * returned; it is stored back in place of the bytes only when i() is true. When i() is false,
   * every call repeats the conversion.
   */
  public String getTitle() {
    Object ref = title;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      i.l.d.c bs = 
          (i.l.d.c) ref;
      String s = bs.p();
      if (bs.i()) {
        title = s;
      }
      return s;
    }
  }
  /**
   * The reverse of getTitle: a String is converted with c.d, and the result replaces it. writeTo
   * and getSerializedSize both call this, so the conversion happens once, and the field holds
   * bytes until getTitle swaps it back.
   */
  public i.l.d.c getTitleBytes() {
    Object ref = title;
    if (ref instanceof String) {
      i.l.d.c b = 
          i.l.d.c.d((String) ref);
      title = b;
      return b;
    } else {
      return (i.l.d.c) ref;
    }
  }

  public Object author;
  public boolean hasAuthor() {
    return ((bitFields & 0x00000004) == 0x00000004);
  }
  /**
   * Same lazy swap as getTitle, applied to author.
   */
  public String getAuthor() {
    Object ref = author;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      i.l.d.c bs = 
          (i.l.d.c) ref;
      String s = bs.p();
      if (bs.i()) {
        author = s;
      }
      return s;
    }
  }
  public i.l.d.c getAuthorBytes() {
    Object ref = author;
    if (ref instanceof String) {
      i.l.d.c b = 
          i.l.d.c.d((String) ref);
      author = b;
      return b;
    } else {
      return (i.l.d.c) ref;
    }
  }

  public Object summary;
  public boolean hasSummary() {
    return ((bitFields & 0x00000008) == 0x00000008);
  }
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

  public Object url;
  public boolean hasUrl() {
    return ((bitFields & 0x00000010) == 0x00000010);
  }
  public String getUrl() {
    Object ref = url;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      i.l.d.c bs = 
          (i.l.d.c) ref;
      String s = bs.p();
      if (bs.i()) {
        url = s;
      }
      return s;
    }
  }
  /**
   * Same String-to-bytes caching as getTitleBytes, applied to url.
   */
  public i.l.d.c getUrlBytes() {
    Object ref = url;
    if (ref instanceof String) {
      i.l.d.c b = 
          i.l.d.c.d((String) ref);
      url = b;
      return b;
    } else {
      return (i.l.d.c) ref;
    }
  }

  public long size;
  public boolean hasSize() {
    return ((bitFields & 0x00000020) == 0x00000020);
  }
  public long getSize() {
    return size;
  }

  public Object mimeType;
  public boolean hasMimeType() {
    return ((bitFields & 0x00000040) == 0x00000040);
  }
  public String getMimeType() {
    Object ref = mimeType;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      i.l.d.c bs = 
          (i.l.d.c) ref;
      String s = bs.p();
      if (bs.i()) {
        mimeType = s;
      }
      return s;
    }
  }
  public i.l.d.c getMimeTypeBytes() {
    Object ref = mimeType;
    if (ref instanceof String) {
      i.l.d.c b = 
          i.l.d.c.d((String) ref);
      mimeType = b;
      return b;
    } else {
      return (i.l.d.c) ref;
    }
  }

  public int version;
  public boolean hasVersion() {
    return ((bitFields & 0x00000080) == 0x00000080);
  }
  public int getVersion() {
    return version;
  }

  public float score;
  public boolean hasScore() {
    return ((bitFields & 0x00000100) == 0x00000100);
  }
  public float getScore() {
    return score;
  }

  public Object category;
  public boolean hasCategory() {
    return ((bitFields & 0x00000200) == 0x00000200);
  }
  public String getCategory() {
    Object ref = category;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      i.l.d.c bs = 
          (i.l.d.c) ref;
      String s = bs.p();
      if (bs.i()) {
        category = s;
      }
      return s;
    }
  }
  public i.l.d.c getCategoryBytes() {
    Object ref = category;
    if (ref instanceof String) {
      i.l.d.c b = 
          i.l.d.c.d((String) ref);
      category = b;
      return b;
    } else {
      return (i.l.d.c) ref;
    }
  }

  public List<Item> items;
  /**
   * Needs items to be non-null, which holds after initFields, a parse or buildPartial.
   */
  public int getItemCount() {
    return items.size();
  }
  public Item getItem(int index) {
    return items.get(index);
  }

  /**
   * Resets every value to its empty form but leaves bitFields untouched, so the has-methods still
   * report whatever bits were already set.
   */
  public final void initFields() {
    timestamp = 0L;
    title = "";
    author = "";
    summary = "";
    url = "";
    size = 0L;
    mimeType = "";
    version = 0;
    score = 0F;
    category = "";
    items = java.util.Collections.emptyList();
  }
  @Override
  public final boolean isInitialized() {
    // A Document counts as initialized exactly when every item does, so with no items the answer
    // is true. The result is cached on the first call that reaches the loop.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    for (int i = 0; i < getItemCount(); i++) {
      if (!getItem(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(i.l.d.e_2 output)
                      throws java.io.IOException {
    // Computes and caches the total size before writing. The getters it calls also leave the
    // string fields in byte form for the writes below.
    getSerializedSize();
    if (((bitFields & 0x00000001) == 0x00000001)) {
      output.d0(1, timestamp);
    }
    if (((bitFields & 0x00000002) == 0x00000002)) {
      output.E(2, getTitleBytes());
    }
    if (((bitFields & 0x00000004) == 0x00000004)) {
      output.E(3, getAuthorBytes());
    }
    if (((bitFields & 0x00000008) == 0x00000008)) {
      output.E(4, getSummaryBytes());
    }
    if (((bitFields & 0x00000010) == 0x00000010)) {
      output.E(5, getUrlBytes());
    }
    if (((bitFields & 0x00000020) == 0x00000020)) {
      output.d0(6, size);
    }
    if (((bitFields & 0x00000040) == 0x00000040)) {
      output.E(7, getMimeTypeBytes());
    }
    if (((bitFields & 0x00000080) == 0x00000080)) {
      output.b0(8, version);
    }
    if (((bitFields & 0x00000100) == 0x00000100)) {
      output.K(9, score);
    }
    if (((bitFields & 0x00000200) == 0x00000200)) {
      output.E(10, getCategoryBytes());
    }
    // Items are written after all the other fields, each as field 11 in list order. They have no
    // presence bit, so an empty list writes nothing.
    for (int i = 0; i < items.size(); i++) {
      output.Q(11, items.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    // Returns the cached total when there is one. Otherwise it sums the sizes of present fields
    // and of each item, caches the total and returns it.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitFields & 0x00000001) == 0x00000001)) {
      size += i.l.d.e_2
        .w(1, timestamp);
    }
    if (((bitFields & 0x00000002) == 0x00000002)) {
      size += i.l.d.e_2
        .d(2, getTitleBytes());
    }
    if (((bitFields & 0x00000004) == 0x00000004)) {
      size += i.l.d.e_2
        .d(3, getAuthorBytes());
    }
    if (((bitFields & 0x00000008) == 0x00000008)) {
      size += i.l.d.e_2
        .d(4, getSummaryBytes());
    }
    if (((bitFields & 0x00000010) == 0x00000010)) {
      size += i.l.d.e_2
        .d(5, getUrlBytes());
    }
    // The local total shadows the size field, which is why the field is read here as this.size.
    if (((bitFields & 0x00000020) == 0x00000020)) {
      size += i.l.d.e_2
        .w(6, this.size);
    }
    if (((bitFields & 0x00000040) == 0x00000040)) {
      size += i.l.d.e_2
        .d(7, getMimeTypeBytes());
    }
    if (((bitFields & 0x00000080) == 0x00000080)) {
      size += i.l.d.e_2
        .u(8, version);
    }
    if (((bitFields & 0x00000100) == 0x00000100)) {
      size += i.l.d.e_2
        .j(9, score);
    }
    if (((bitFields & 0x00000200) == 0x00000200)) {
      size += i.l.d.e_2
        .d(10, getCategoryBytes());
    }
    for (int j = 0; j < items.size(); j++) {
      size += i.l.d.e_2
        .p(11, items.get(j));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Document parseFrom(
      byte[] data)
      throws i.l.d.h_2 {
    // Hands the whole array to PARSER.a.
    return PARSER.a(data);
  }

  public static Builder newBuilder() {
    return Builder.create();
  }

  public static Builder newBuilder(Document prototype) {
    // For the default instance, mergeFrom returns at once, leaving an empty builder.
    return newBuilder().mergeFrom(prototype);
  }

  public Builder toBuilder() {
    return newBuilder(this);
  }

  /**
   * Builder: Collects values and presence bits in fields that mirror Document's, and buildPartial
   * copies them into a new Document.
   */
  public static final class Builder extends
      i.l.d.g_2.a_2<Document, Builder> implements
      i.l.d.m_2 {
    public Builder() {
      maybeForceBuilderInitialization();
    }

    public static Builder create() {
      return new Builder();
    }

    public final void maybeForceBuilderInitialization() {
    }

    @Override
    public Builder clone() {
      // Goes through buildPartial, which freezes this builder's items list as a side effect. The
      // clone then shares that list until either builder appends to it.
      return create().mergeFrom(buildPartial());
    }

    public Document build() {
      Document result = buildPartial();
      // Rejects results whose items are not all initialized, throwing whatever a_3.d returns for
      // the result.
      if (!result.isInitialized()) {
        throw i.l.d.a_2.a_3.d(result);
      }
      return result;
    }

    public Document buildPartial() {
      Document result = new Document(this);
      // Only bits 0x1 through 0x200 carry over to the result. Bit 0x400 is the builder's own
      // record for items and never reaches the Document. Values are copied whether or not their
      // bit is set.
      int from_bitField0_ = bitFields;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.timestamp = timestamp;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.title = title;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.author = author;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.summary = summary;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.url = url;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.size = size;
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000040;
      }
      result.mimeType = mimeType;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000080;
      }
      result.version = version;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000100;
      }
      result.score = score;
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000200;
      }
      result.category = category;
      // If this builder owns a mutable list, the list is wrapped as unmodifiable and the ownership
      // bit is cleared. The result and the builder then share a list that neither can change, and
      // the next addAllItems copies it first.
      if (((bitFields & 0x00000400) == 0x00000400)) {
        items = java.util.Collections.unmodifiableList(items);
        bitFields = (bitFields & 0xfffffbff);
      }
      result.items = items;
      result.bitFields = to_bitField0_;
      return result;
    }

    public Builder mergeFrom(Document other) {
      // An identity check against the default instance skips all the work below.
      if (other == Document.getDefaultInstance()) return this;
      if (other.hasTimestamp()) {
        setTimestamp(other.getTimestamp());
      }
      // String fields are copied as stored, whether String or bytes, with no conversion. Scalar
      // fields go through their setters, which set the same bits.
      if (other.hasTitle()) {
        bitFields |= 0x00000002;
        title = other.title;
      }
      if (other.hasAuthor()) {
        bitFields |= 0x00000004;
        author = other.author;
      }
      if (other.hasSummary()) {
        bitFields |= 0x00000008;
        summary = other.summary;
      }
      if (other.hasUrl()) {
        bitFields |= 0x00000010;
        url = other.url;
      }
      if (other.hasSize()) {
        setSize(other.getSize());
      }
      if (other.hasMimeType()) {
        bitFields |= 0x00000040;
        mimeType = other.mimeType;
      }
      if (other.hasVersion()) {
        setVersion(other.getVersion());
      }
      if (other.hasScore()) {
        setScore(other.getScore());
      }
      if (other.hasCategory()) {
        bitFields |= 0x00000200;
        category = other.category;
      }
      // An empty builder list adopts the other Document's list by reference and clears the
      // ownership bit, so the next append copies it. Otherwise the list is made private and the
      // other items are appended; for example, 2 existing items plus 3 merged give 5. An empty
      // list in the other Document changes nothing.
      if (!other.items.isEmpty()) {
        if (items.isEmpty()) {
          items = other.items;
          bitFields = (bitFields & 0xfffffbff);
        } else {
          ensureItemsIsMutable();
          items.addAll(other.items);
        }
      }
      return this;
    }

    /**
     * Bits 0x1 to 0x200 match Document's presence bits. Bit 0x400 means items is a private
     * ArrayList that this builder may change.
     */
    public int bitFields;

    public long timestamp;
    public Builder setTimestamp(long value) {
      bitFields |= 0x00000001;
      timestamp = value;
      return this;
    }

    public Object title = "";
    public Builder setTitle(String value) {
      // A null value throws NullPointerException before the bit is set, so a failed call leaves
      // the builder unchanged.
      Objects.requireNonNull(value);
      bitFields |= 0x00000002;
      title = value;
      return this;
    }

    public Object author = "";
    public Builder setAuthor(String value) {
      Objects.requireNonNull(value);
      bitFields |= 0x00000004;
      author = value;
      return this;
    }

    public Object summary = "";
    public Builder setSummary(String value) {
      Objects.requireNonNull(value);
      bitFields |= 0x00000008;
      summary = value;
      return this;
    }

    public Object url = "";
    public Builder setUrl(String value) {
      Objects.requireNonNull(value);
      bitFields |= 0x00000010;
      url = value;
      return this;
    }

    public long size;
    public Builder setSize(long value) {
      bitFields |= 0x00000020;
      size = value;
      return this;
    }

    public Object mimeType = "";
    public Builder setMimeType(String value) {
      Objects.requireNonNull(value);
      bitFields |= 0x00000040;
      mimeType = value;
      return this;
    }

    public int version ;
    public Builder setVersion(int value) {
      bitFields |= 0x00000080;
      version = value;
      return this;
    }

    public float score;
    public Builder setScore(float value) {
      bitFields |= 0x00000100;
      score = value;
      return this;
    }

    public Object category = "";

    public List<Item> items =
      java.util.Collections.emptyList();
    // Copies a shared list before it is changed
    public final void ensureItemsIsMutable() {
      // With bit 0x400 clear, items may be the shared empty list, another Document's list or a
      // frozen list. Copying it into a new ArrayList and setting the bit lets later appends leave
      // the original untouched.
      if (!((bitFields & 0x00000400) == 0x00000400)) {
        items = new java.util.ArrayList<Item>(items);
        bitFields |= 0x00000400;
       }
    }

    public Builder addAllItems(
        Iterable<? extends Item> values) {
      // Makes the list private first, then passes values and that list to a_3.a.
      ensureItemsIsMutable();
      i.l.d.a_2.a_3.a(
          values, this.items);
      return this;
    }
  }
}
