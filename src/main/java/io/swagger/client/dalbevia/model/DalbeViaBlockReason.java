package io.swagger.client.dalbevia.model; public class DalbeViaBlockReason { } // SKELETON
