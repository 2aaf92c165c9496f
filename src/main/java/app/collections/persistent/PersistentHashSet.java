/*
 * Exposes a read-only set whose membership and size come from a hash trie, while iteration walks a
 * separate root object together with that trie. EMPTY uses one shared empty node for both root and
 * tail and the empty trie.
 */
package app.collections.persistent;

import iteration.TrieIterator;

import immutable.PersistentSet;

import hashtrie.TrieNode;

import chain.TrieNodes;

import java.util.Iterator;

import collections.AbstractSet;

public final class PersistentHashSet
extends AbstractSet
implements PersistentSet {
    public static final PersistentHashSet EMPTY;
    public final Object root;
    public final Object tail;
    public final TrieNode trie;

    static {
        TrieNodes emptyNode = TrieNodes.EMPTY_NODE;
        EMPTY = new PersistentHashSet(emptyNode, emptyNode, TrieNode.EMPTY);
    }

    public PersistentHashSet(Object root, Object tail, TrieNode trie) {
        this.root = root;
        this.tail = tail;
        this.trie = trie;
    }

    @Override
    public final int getSize() {
        TrieNode trieNode = this.trie;
        return trieNode.size;
    }

    @Override
    public final boolean contains(Object object) {
        return this.trie.containsKey(object);
    }

    @Override
    public final Iterator iterator() {
        TrieNode trieNode = this.trie;
        Object object = this.root;
        return new TrieIterator(object, trieNode);
    }
}
