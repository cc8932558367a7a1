package com.norvatro.services.cache.impl;

/**
 * Package-private and declares no members.
 */
class AdaptiveCacheImpl$1 {
}
