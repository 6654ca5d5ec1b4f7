/*
 * Lazy list view that maps each char of a CharSeq on every get, with no caching; its size follows
 * the source.
 */
package unnamed;

class MappedCharSeq extends AbstractPersistentList {

    final CharSeq source;
    final CharFunction mapper;

    MappedCharSeq(CharSeq source, CharFunction mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Object get(int index) {
        return mapper.applyAsChar(source.charAt(index));
    }


    @Override
    public int size() {
        return source.size();
    }
}
