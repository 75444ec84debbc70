/*
 * A message type with no fields. Parsing passes every nonzero tag to e until e returns false or
 * tag 0 is read. Encoding reports a size of zero and writes nothing. The builder and default
 * instance follow Document's pattern, but here mergeFrom and buildPartial carry no state.
 */
package app.document;

public final class EmptyRequest extends i.l.d.g_2 implements i.l.d.m_2 {
  public static final EmptyRequest DEFAULT_INSTANCE = new EmptyRequest(true);

  static {
    DEFAULT_INSTANCE.initFields();
  }

  public byte memoizedIsInitialized = -1;

  public int memoizedSerializedSize = -1;

  public EmptyRequest(i.l.d.g_2.a_2 builder) {
    super(builder);
  }

  /**
   * The boolean is ignored; initFields has nothing to set.
   */
  public EmptyRequest(boolean noInit) {}

  public EmptyRequest(
      i.l.d.d_2 input,
      i.l.d.f_2 extensionRegistry)
      throws i.l.d.h_2 {
    initFields();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.u();
        switch (tag) {
          // Tag 0 marks the end of the input
          case (0):
            done = true;
            break;
          default: {
            // Every nonzero tag reaches this branch, since there are no field cases. A false
            // result from e stops the loop.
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
      // Attaches this object via g before throwing, and wraps other IOExceptions with their
      // message.
      e.g(this);
      throw e;
    } catch (java.io.IOException e) {
      i.l.d.h_2 wrapped = new i.l.d.h_2(
          e.getMessage());
      wrapped.g(this);
      throw wrapped;
    } finally {
      // Runs whether parsing ends normally or by an exception.
      d();
    }
  }

  public static EmptyRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static i.l.d.n_2<EmptyRequest> PARSER =
      new i.l.d.b<EmptyRequest>() {
    @Override
    public EmptyRequest c(i.l.d.d_2 input,
        i.l.d.f_2 extensionRegistry)
        throws i.l.d.h_2 {
      return new EmptyRequest(input, extensionRegistry);
    }
  };

  public final void initFields() {
  }
  @Override
  public final boolean isInitialized() {
    // With nothing to check, the first call caches 1 and returns true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(i.l.d.e_2 output)
                      throws java.io.IOException {
    // Only fills the size cache, which is zero. No bytes are written.
    getSerializedSize();
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return Builder.create();
  }

  public static Builder newBuilder(EmptyRequest prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  public Builder toBuilder() {
    return newBuilder(this);
  }

  public static final class Builder extends
      i.l.d.g_2.a_2<EmptyRequest, Builder> implements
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
      return create().mergeFrom(buildPartial());
    }

    public EmptyRequest build() {
      EmptyRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw i.l.d.a_2.a_3.d(result);
      }
      return result;
    }

    public EmptyRequest buildPartial() {
      // The builder holds no values, so the result has nothing copied into it.
      EmptyRequest result = new EmptyRequest(this);
      return result;
    }

    public Builder mergeFrom(EmptyRequest other) {
      // Both branches return this unchanged, since there are no fields to merge.
      if (other == EmptyRequest.getDefaultInstance()) return this;
      return this;
    }
  }
}
