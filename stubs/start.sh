#!/usr/bin/env bash
# Starts the stand-ins on 127.0.0.1 and leaves them running, their PIDs in stubs/target/pids:
#  - the Spark SQL Thrift server (the real one, from Maven) on port 10000, with the Cassandra stand-in
#    (org.apache.spark.sql.cassandra.DefaultSource over the CSV files of stubs/data) on its classpath;
#  - the platform's REST API stand-in (quaritra.stubs.EnvApiServer) on port 18080, key stub-api-key.
# With a command, `start.sh CMD ...` runs CMD against them, stops them and exits as CMD did.
# stop.sh stops them.
set -euo pipefail
stubs=$(cd "$(dirname "$0")" && pwd)
cd "$stubs"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="$stubs/target/classes:$(cat target/classpath.txt)"
scratch="$stubs/target/scratch"
rm -rf "$scratch" && mkdir -p "$scratch"

(cd "$scratch" && exec java -Xmx512m --add-exports=java.base/sun.nio.ch=ALL-UNNAMED --add-opens=java.base/java.net=ALL-UNNAMED \
  -Djava.io.tmpdir="$scratch" -Dspark.master='local[2]' -Dspark.ui.enabled=false \
  -Dspark.driver.host=127.0.0.1 -Dspark.driver.bindAddress=127.0.0.1 \
  -Dspark.sql.warehouse.dir="$scratch/warehouse" -Dspark.sql.catalogImplementation=in-memory \
  -Dcassandra.stub.data="$stubs/data" -cp "$cp" org.apache.spark.sql.hive.thriftserver.HiveThriftServer2 \
  --hiveconf hive.server2.thrift.port=10000 --hiveconf hive.server2.thrift.bind.host=127.0.0.1) \
  > target/thriftserver.log 2>&1 &
echo $! >> target/pids
java -cp "$cp" quaritra.stubs.EnvApiServer 18080 stub-api-key platform=stub spark_host=localhost spark_port=10000 \
  > target/envapi.log 2>&1 &
echo $! >> target/pids

for port in 10000 18080; do
  for i in $(seq 120); do
    (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    [ "$i" = 120 ] && { echo "stand-in on port $port did not start: see stubs/target/*.log" >&2; "$stubs/stop.sh"; exit 1; }
    sleep 1
  done
done
echo "stand-ins started: Spark SQL Thrift server on 127.0.0.1:10000, REST API on 127.0.0.1:18080"

if [ $# -gt 0 ]; then
  cd "$stubs/.."
  rc=0
  "$@" || rc=$?
  "$stubs/stop.sh"
  exit $rc
fi
